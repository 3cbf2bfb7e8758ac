package model;

import io.realm.RealmObject;

/** A product's inventory record. No code reads or writes its contents. */
public class Inventory extends RealmObject {
}
