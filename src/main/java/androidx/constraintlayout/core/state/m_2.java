package androidx.constraintlayout.core.state;

import shopify.ShopifyModels;

/**
 * Outlined end of a checkout selection: the definition writes the checkout's fields, then the
 * given characters and the next field follow.
 */
public final class m_2 {
    private m_2() {
    }

    public static void a(StringBuilder builder, ShopifyModels.CheckoutQueryDefinition checkout, char first, char second,
            String third) {
        checkout.define(new ShopifyModels.CheckoutFields(builder));
        builder.append(first).append(second).append(third);
    }
}
