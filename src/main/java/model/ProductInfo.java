package model;

import io.realm.RealmObject;

/** The product details a ProductList carries. No code reads or writes its contents. */
public class ProductInfo extends RealmObject {
}
