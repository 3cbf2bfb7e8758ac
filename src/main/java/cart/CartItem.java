package cart;

/** A product put in the basket, whose details the app loads (RequestCoordinator.addItems). */
public final class CartItem {
    public final String productId;

    public CartItem(String productId) {
        this.productId = productId;
    }
}
