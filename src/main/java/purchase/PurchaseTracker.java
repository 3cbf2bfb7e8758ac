package purchase;

import java.util.HashMap;

import braze.BrazeHelper;

/** Reports bought lines (FeatureFlags.isPurchaseTrackingEnabled) to Braze as "purchase" events, one per line. */
public final class PurchaseTracker {
    private static final PurchaseTracker INSTANCE = new PurchaseTracker();

    public static PurchaseTracker instance() {
        return INSTANCE;
    }

    /** One bought line: its variant, name, quantity, price (and sale price), currency, where it was bought from and the basket. */
    public void track(String productId, String name, Integer quantity, long price, Double salePrice, String currency,
            String origin, String basketId, String orderId) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("productId", productId);
        attributes.put("name", name);
        attributes.put("quantity", quantity);
        attributes.put("price", price);
        attributes.put("salePrice", salePrice);
        attributes.put("currency", currency);
        attributes.put("origin", origin);
        attributes.put("basketId", basketId);
        attributes.put("orderId", orderId);
        BrazeHelper.getInstance().logCustomEvent("purchase", attributes);
    }
}
