/*
 * Analytics payload holding a blog's id and title for blog events.
 */
package analytics.payload;

import androidx.annotation.Nullable;

import model.Blog;

import com.google.gson.annotations.SerializedName;

public class BlogPayload extends BasePayload {

    @SerializedName("blog_id")
    private String blogId;

    @SerializedName("blog_title")
    private String blogTitle;


    public BlogPayload(@Nullable Blog blog){
        // A null blog leaves both fields null, and Gson's default settings leave null fields out
        // of the JSON.
        if(blog != null){
            this.blogId = blog.getId();
            this.blogTitle = blog.getTitle();
        }
    }

}
