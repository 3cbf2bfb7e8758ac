package model;

import io.realm.RealmObject;

/** A product's price range. No code reads or writes its contents. */
public class PriceRange extends RealmObject {
}
