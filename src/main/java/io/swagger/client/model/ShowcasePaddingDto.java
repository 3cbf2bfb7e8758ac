package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** Space above and below a showcase section, in dp. */
public class ShowcasePaddingDto {
    @SerializedName("top")
    private Integer top;
    @SerializedName("bottom")
    private Integer bottom;

    public Integer getTop() {
        return top;
    }

    public Integer getBottom() {
        return bottom;
    }
}
