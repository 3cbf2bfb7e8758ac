package app.checkout.update;

import app.checkout.request.CheckoutFieldsBuilder;
import graph.GraphId;
import shopify.ShopifyModels;

/**
 * Ties the given checkout to the customer of the access token, which gives the checkout back with
 * the customer's details applied: {@code checkoutCustomerAssociateV2}.
 */
public final class CheckoutUpdateMutation implements ShopifyModels.MutationDefinition {
    public final String customerAccessToken;
    public final GraphId checkoutId;

    public CheckoutUpdateMutation(String customerAccessToken, GraphId checkoutId) {
        this.customerAccessToken = customerAccessToken;
        this.checkoutId = checkoutId;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutCustomerAssociateV2",
                CheckoutFieldsBuilder.idArgument("checkoutId", checkoutId.value) + ","
                        + CheckoutFieldsBuilder.idArgument("customerAccessToken", customerAccessToken));
    }
}
