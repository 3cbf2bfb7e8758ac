package app.media;

import shopify.ShopifyModels;

/**
 * The discount application selection shared by the checkout and order queries.
 */
public final class DiscountApplicationDefinition {
    public static final DiscountApplicationDefinition INSTANCE = new DiscountApplicationDefinition();

    private DiscountApplicationDefinition() {
    }

    /** Writes the discount application fragments into the given selection. */
    public void define(ShopifyModels.DiscountApplicationFields fields) {
        ExtractorFactory.TYPE_0.appendDiscountFields(fields);
    }
}
