package androidx.constraintlayout.core.state;

import app.media.ExtractorFactory;
import shopify.ShopifyModels;

/**
 * The discount application selection shared by the checkout and order queries.
 */
public final class f_2 {
    public static final f_2 h = new f_2();

    private f_2() {
    }

    /** Writes the discount application fragments into the given selection. */
    public void a(ShopifyModels.DiscountApplicationFields fields) {
        ExtractorFactory.TYPE_0.appendDiscountFields(fields);
    }
}
