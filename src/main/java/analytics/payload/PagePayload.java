/*
 * Analytics payload holding a page's id and title.
 */
package analytics.payload;

import androidx.annotation.Nullable;

import model.Page;

import com.google.gson.annotations.SerializedName;

public class PagePayload extends BasePayload {

    @SerializedName("page_id")
    private String pageId;

    @SerializedName("page_title")
    private String pageTitle;


    public PagePayload(@Nullable Page page){
        // A null page leaves both fields null.
        if(page != null){
            this.pageId = page.getId();
            this.pageTitle = page.getTitle();
        }
    }
}
