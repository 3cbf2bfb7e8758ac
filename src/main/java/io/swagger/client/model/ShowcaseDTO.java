package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A showcase section of the home screen as the backend sends it; its getters keep the app's short names. */
public class ShowcaseDTO {
    /** How the section shows its items: on its own, or as tabs of groups. */
    public enum TypeEnum {
        SINGLE, GROUP;

        public String getValue() {
            return name();
        }
    }

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("active")
    private Boolean active;
    @SerializedName("visible")
    private Boolean visible;
    @SerializedName("groups")
    private List<ShowcaseGroupDto> groups;
    @SerializedName("items")
    private List<ShowcaseItemDto> items;
    @SerializedName("padding")
    private ShowcasePaddingDto padding;

    /** Whether the section is active. */
    public Boolean a() {
        return active;
    }

    /** The groups of a GROUP section. */
    public List<ShowcaseGroupDto> b() {
        return groups;
    }

    /** The section's id. */
    public String c() {
        return id;
    }

    /** The section's items, in order. */
    public List<ShowcaseItemDto> d() {
        return items;
    }

    /** Space above and below the section. */
    public ShowcasePaddingDto e() {
        return padding;
    }

    /** Whether the section is shown. */
    public Boolean f() {
        return visible;
    }

    public TypeEnum g() {
        return type;
    }
}
