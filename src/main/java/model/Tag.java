package model;

import io.realm.RealmObject;

/**
 * One tag of a blog article. Realm keeps lists of objects, so each tag string is wrapped.
 */
public class Tag extends RealmObject {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
