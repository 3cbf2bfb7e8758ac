package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** An image the backend names by its address. */
public class ImageDto {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
