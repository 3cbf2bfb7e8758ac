package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** A product page's rich text converted to HTML. */
public class PdpRichTextResponseDto {
    @SerializedName("html") private String html;

    public String getHtml() {
        return html;
    }
}
