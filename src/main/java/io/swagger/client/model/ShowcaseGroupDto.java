package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** A group (tab) of a showcase section: the id of the showcase section it shows. */
public class ShowcaseGroupDto {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
