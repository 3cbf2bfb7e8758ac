package productevents;

/** A product was picked on another screen. */
public class ProductSelectedEvent {
    public final String productId;

    public ProductSelectedEvent(String productId) {
        this.productId = productId;
    }
}
