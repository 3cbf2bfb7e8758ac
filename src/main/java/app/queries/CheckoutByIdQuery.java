/*
 * Asks for one checkout by its graph id, with the checkout fields that CheckoutFieldsBuilder
 * writes.
 */
package app.queries;

import app.checkout.request.CheckoutFieldsBuilder;
import graph.GraphId;
import shopify.ShopifyModels;

/** The checkout with the given id: {@code node(id:...){... on Checkout{...}}}. */
public final class CheckoutByIdQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final GraphId checkoutId;

    public CheckoutByIdQuery(GraphId checkoutId) {
        this.checkoutId = checkoutId;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        // Only the id's raw value is passed in; writeCheckoutNode adds the node field and the
        // Checkout fragment around it.
        CheckoutFieldsBuilder.writeCheckoutNode(query, checkoutId.value);
    }
}
