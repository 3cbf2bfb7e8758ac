package androidx.constraintlayout.core.motion;

import java.util.Iterator;

import shopify.ShopifyModels;

/** Outline helper of the cart payloads. */
public final class a_2 {
    private a_2() {
    }

    /** The checkout's line item edges. */
    public static Iterator b(ShopifyModels.Checkout checkout) {
        return checkout.getLineItems().getEdges().iterator();
    }
}
