package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One buyable version of a product (e.g. Red / M), as kept in Realm. */
public class Variant extends RealmObject {
    /** The variant's Storefront id; also its key in the cart quantities. */
    @PrimaryKey
    public String id;
    /** Its numeric id (101 of gid://shopify/ProductVariant/101), reported to Klaviyo, AppsFlyer and the basket event. */
    public String variantId;
    /** Id of the product the variant belongs to. */
    public String productId;
    public String title;
    /** Its web address (the product's, with ?variant=); null when the product has none. */
    public String url;
    public Double price;
    public String currency;
    public boolean availableForSale;
    public Integer quantityAvailable;
    /** Stock text shown for the variant, e.g. "Only 3 left"; null or empty when there is none. */
    public String inventoryInfo;
    /** The option values that make up the variant, e.g. Size = M. */
    public RealmList<VariantOption> selectedOptions;

    /** Its global id, as getId. */
    public String variantId() {
        return getId();
    }

    public String getId() {
        return id;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public String getInventoryInfo() {
        return inventoryInfo;
    }

    public RealmList<VariantOption> getSelectedOptions() {
        return selectedOptions;
    }
}
