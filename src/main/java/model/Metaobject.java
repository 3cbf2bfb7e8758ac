package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A Shopify metaobject that a product tab shows (named by a product tag "..__tab:<id>"), kept in
 * Realm under its id.
 */
public class Metaobject extends RealmObject {
    @PrimaryKey
    private String id;
    /** Its fields, e.g. "title" and "content". */
    public RealmList<Metafield> fields = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The field with the key; null when it has none. */
    public Metafield getField(String key) {
        for (Metafield field : fields) {
            if (key.equals(field.key)) {
                return field;
            }
        }
        return null;
    }
}
