/*
 * Keeps a product list's label, count, items and product info in public fields; each realmGet$ or
 * realmSet$ member of ProductListProxyInterface reads or writes the field of the same name
 * directly, so the fields and the accessors agree.
 */
package model;

import io.realm.ProductListProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/** A titled list of items with their count, as kept in Realm. */
public class ProductList extends RealmObject implements ProductListProxyInterface {
    public String label;
    /**
     * Nothing here ties count to the size of items: setting either one leaves the other unchanged.
     */
    public int count;
    public RealmList<Item> items;
    public ProductInfo productInfo;

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String value) {
        label = value;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(int value) {
        count = value;
    }

    @Override
    public RealmList<Item> realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList<Item> value) {
        items = value;
    }

    @Override
    public ProductInfo realmGet$productInfo() {
        return productInfo;
    }

    @Override
    public void realmSet$productInfo(ProductInfo value) {
        productInfo = value;
    }
}
