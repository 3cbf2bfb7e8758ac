/*
 * Keeps a blog article through plain getters and setters. The image URL, author and tags can be
 * set but have no getter in this class.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A blog article of the store, kept in Realm under its id. The description is the article's text,
 * the summary its excerpt.
 */
public class Blog extends RealmObject {
    /**
     * As the Realm primary key, the id must be unique among stored Blog records.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String description;
    private String summary;
    private String imageUrl;
    /**
     * Realm stores the Author as a link to that author's own record.
     */
    private Author author;
    /**
     * Null until setTags is called.
     */
    private RealmList<Tag> tags;

    public String getId() {
        return id;
    }

    /**
     * Set the id before Realm manages the object, because Realm rejects a change to the primary
     * key of a stored object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setTags(RealmList<Tag> tags) {
        this.tags = tags;
    }
}
