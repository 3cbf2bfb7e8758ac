package model;

import io.realm.RealmObject;

/**
 * Where a product tab's page is: pageId for a "PAGEID" tab; ownerType and key of the metafield for a
 * "PAGEREF_METAFIELD" tab.
 */
public class ProductTabContent extends RealmObject {
    private String pageId;
    private String ownerType;
    private String key;

    /** The numeric id of the store page, without the "gid://shopify/Page/" prefix. */
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
