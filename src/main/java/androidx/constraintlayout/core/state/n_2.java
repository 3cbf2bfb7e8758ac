package androidx.constraintlayout.core.state;

import shopify.ShopifyModels;

/**
 * Outlined selection of four address fields, in order.
 */
public final class n_2 {
    private n_2() {
    }

    public static void a(ShopifyModels.MailingAddressFields fields, String first, String second, String third,
            String fourth) {
        fields.startField(first);
        fields.startField(second);
        fields.startField(third);
        fields.startField(fourth);
    }
}
