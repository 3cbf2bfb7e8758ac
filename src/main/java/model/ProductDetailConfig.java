package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The theme's layout of the product detail screen: the extra information tabs it shows.
 */
public class ProductDetailConfig extends RealmObject {
    private RealmList<ProductTab> productTabs;

    public RealmList<ProductTab> getProductTabs() {
        return productTabs;
    }

    public void setProductTabs(RealmList<ProductTab> productTabs) {
        this.productTabs = productTabs;
    }
}
