package model;

import io.realm.RealmObject;

/**
 * An information tab of the product detail screen. type says where its content comes from:
 * "PAGEID" (a store page) or "PAGEREF_METAFIELD" (a page named by a metafield).
 */
public class ProductTab extends RealmObject {
    private String type;
    private ProductTabContent content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProductTabContent getContent() {
        return content;
    }

    public void setContent(ProductTabContent content) {
        this.content = content;
    }
}
