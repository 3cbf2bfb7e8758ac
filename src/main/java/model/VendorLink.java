package model;

import io.realm.RealmObject;

/** A link to a product's vendor. No code reads or writes its contents. */
public class VendorLink extends RealmObject {
}
