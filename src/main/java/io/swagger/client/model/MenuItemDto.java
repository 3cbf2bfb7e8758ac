package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An entry of the app's menu: its type (GROUP, SHOWCASE, CATEGORY, BASKET, SEARCH, MY_ORDER,
 * MY_ACCOUNT, URL, ...), what it opens (key), title and colour; a GROUP holds its children.
 */
public class MenuItemDto {
    @SerializedName("id") private String id;
    @SerializedName("type") private String type;
    @SerializedName("key") private String key;
    @SerializedName("title") private String title;
    @SerializedName("color") private String color;
    @SerializedName("children") private List<MenuItemDto> children;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /** Hex colour, e.g. "#333333". */
    public String getColor() {
        return color;
    }

    public List<MenuItemDto> getChildren() {
        return children;
    }
}
