package model;

import io.realm.RealmObject;

/** A product's Shopify metadata. No code reads or writes its contents. */
public class ShopifyMeta extends RealmObject {
}
