package model;

import io.realm.RealmObject;

/** One option a product's variants vary by, e.g. "Size". */
public class VariantType extends RealmObject {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
