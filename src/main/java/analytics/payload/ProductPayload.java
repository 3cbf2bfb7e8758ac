/*
 * Analytics payload for a product view, filled from a Product and then narrowed to a variant
 * through chained setters.
 */
package analytics.payload;

import model.Product;
import model.Variant;

import com.google.gson.annotations.SerializedName;

public class ProductPayload extends BasePayload {

    @SerializedName("url")
    private String url;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_handle")
    private String productHandle;

    @SerializedName("variant_id")
    private String variantId;

    @SerializedName("variant_title")
    private String variantTitle;

    @SerializedName("compare_at_price")
    private Double compareAtPrice;

    @SerializedName("price")
    private Double price;

    @SerializedName("currency")
    private String currency;


    /**
     * The product must not be null, since its getters are called without a check.
     */
    public ProductPayload(Product product) {
        // These zero defaults are overwritten just below by the product's values, even when those
        // values are null.
        this.price = 0.0d;
        this.compareAtPrice = 0.0d;

        this.url = product.getUrl();
        this.imageUrl = product.getImageUrl();
        this.productTitle = product.getTitle();
        this.vendor = product.getVendor();
        this.productId = product.getId();
        this.price = product.getPrice();
        this.compareAtPrice = product.getComparePrice();
        this.currency = product.getCurrency();
        this.productHandle = product.getHandle();
    }

    /**
     * Returns this so the variant calls can be chained after the constructor.
     */
    public ProductPayload withVariantId(String variantId) {
        this.variantId = variantId;
        return this;
    }

    /**
     * Copies only the variant's title; a null variant leaves the current title unchanged.
     */
    public ProductPayload applyVariant(Variant variant) {
        if (variant != null) {
            this.variantTitle = variant.getTitle();
        }
        return this;
    }

    /**
     * Sets the title as given, null included, replacing any value set by applyVariant.
     */
    public ProductPayload withVariantTitle(String variantTitle){
        this.variantTitle = variantTitle;
        return this;
    }

}
