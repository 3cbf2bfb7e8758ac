package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** A category of the store as the backend keeps it: its Shopify collection id, its id in the translation service, name and image. */
public class CategoryDto {
    @SerializedName("categoryId") private String categoryId;
    @SerializedName("externalId") private String externalId;
    @SerializedName("name") private String name;
    @SerializedName("imageUrl") private String imageUrl;

    /** The Shopify collection id, e.g. "gid://shopify/Collection/1". */
    public String getCategoryId() {
        return categoryId;
    }

    /** The category's id with the translation service; null when it has none. */
    public String getExternalId() {
        return externalId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
