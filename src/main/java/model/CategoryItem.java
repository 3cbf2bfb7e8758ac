package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A product category (a store collection), as kept in Realm. */
public class CategoryItem extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String handle;
    public Image image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }
}
