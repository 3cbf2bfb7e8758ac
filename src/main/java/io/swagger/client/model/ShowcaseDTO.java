package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A showcase section of the home screen as the backend sends it. */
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
    public Boolean getActive() {
        return active;
    }

    /** The groups of a GROUP section. */
    public List<ShowcaseGroupDto> getGroups() {
        return groups;
    }

    /** The section's id. */
    public String getId() {
        return id;
    }

    /** The section's items, in order. */
    public List<ShowcaseItemDto> getItems() {
        return items;
    }

    /** Space above and below the section. */
    public ShowcasePaddingDto getPadding() {
        return padding;
    }

    /** Whether the section is shown. */
    public Boolean getVisible() {
        return visible;
    }

    public TypeEnum getType() {
        return type;
    }
}
