package model;

import io.realm.RealmObject;

/** A product's inventory details. No code reads or writes its contents. */
public class InventoryDetail extends RealmObject {
}
