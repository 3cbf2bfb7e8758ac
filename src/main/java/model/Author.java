/*
 * Stores a blog author in Realm, keyed by its id. It has only setters, so it is filled in and then
 * attached to a Blog.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The author of a blog article.
 */
public class Author extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
