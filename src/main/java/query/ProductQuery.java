package query;

/** A product to load from the Storefront API by its id, to keep in Realm. */
public class ProductQuery {
    public final String productId;

    public ProductQuery(String productId) {
        this.productId = productId;
    }
}
