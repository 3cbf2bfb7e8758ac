package model;

import io.realm.RealmObject;

/** One option value of a variant, e.g. name "Size" with value "M". */
public class VariantOption extends RealmObject {
    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
