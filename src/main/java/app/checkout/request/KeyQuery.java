package app.checkout.request;

import shopify.ShopifyModels;

/**
 * The checkout with the given global id, or with the given checkout token (the part of the id
 * after "gid://shopify/Checkout/").
 */
public final class KeyQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final String id;

    public KeyQuery(String id) {
        this.id = id;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        CheckoutFieldsBuilder.writeCheckoutNode(query, id.startsWith("gid://") ? id : "gid://shopify/Checkout/" + id);
    }
}
