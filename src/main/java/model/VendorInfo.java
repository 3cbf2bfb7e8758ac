package model;

import io.realm.RealmObject;

/** A product's vendor details. No code reads or writes its contents. */
public class VendorInfo extends RealmObject {
}
