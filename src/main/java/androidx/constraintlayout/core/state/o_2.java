package androidx.constraintlayout.core.state;

import shopify.ShopifyModels;

/**
 * Outlined selection of four address fields, in order.
 */
public final class o_2 {
    private o_2() {
    }

    public static void b(ShopifyModels.MailingAddressFields fields, String first, String second, String third,
            String fourth) {
        fields.startField(first);
        fields.startField(second);
        fields.startField(third);
        fields.startField(fourth);
    }
}
