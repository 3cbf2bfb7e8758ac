package androidx.constraintlayout.core.state;

import shopify.ShopifyModels;

/**
 * Outlined start of a pricing-value fragment with its first field and the character after it.
 */
public final class p_2 {
    private p_2() {
    }

    public static void a(ShopifyModels.PricingValueFields value, String typeName, StringBuilder builder, String field,
            char next) {
        value.startFragment(typeName);
        builder.append(field).append(next);
    }
}
