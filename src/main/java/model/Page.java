package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A content page of the store, kept in Realm under its id (a Shopify page id such as
 * "gid://shopify/Page/1").
 */
public class Page extends RealmObject {
    @PrimaryKey
    private String id;
    private String title;
    private String description;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The page body. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The page's web address on the store. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
