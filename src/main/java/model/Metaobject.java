package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A Shopify metaobject that a product tab shows (named by a product tag "..__tab:<id>"), kept in
 * Realm under its id.
 */
public class Metaobject extends RealmObject {
    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
