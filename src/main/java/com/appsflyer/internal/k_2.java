package com.appsflyer.internal;

import shopify.ShopifyModels;

/**
 * Outlined image selection: the given field, the default image fields, then the closing character.
 */
public final class k_2 {
    private k_2() {
    }

    public static void b(ShopifyModels.ImageFields image, String field, StringBuilder builder, char next) {
        image.startField(field);
        image.defaultFields();
        builder.append(next);
    }
}
