/*
 * Declares get and set accessors for a ProductList proxy: a label, an int count that cannot hold
 * null, an Item RealmList and one ProductInfo reference.
 */
package io.realm;

import model.Item;
import model.ProductInfo;

public interface ProductListProxyInterface {
    public String realmGet$label();
    public void realmSet$label(String value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public RealmList<Item> realmGet$items();
    public void realmSet$items(RealmList<Item> value);
    public ProductInfo realmGet$productInfo();
    public void realmSet$productInfo(ProductInfo value);
}
