package model;

import io.realm.RealmObject;

/**
 * A Shopify metafield of a product ("namespace.key") or a field of a metaobject ("key"): its type (e.g.
 * "page_reference", "rich_text_field") and value (a reference's value is the referenced global id).
 */
public class Metafield extends RealmObject {
    public String key;
    public String type;
    public String value;
}
