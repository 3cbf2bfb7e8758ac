/*
 * Writes checkoutCustomerAssociateV2 through CheckoutFieldsBuilder.writeMutation, joining the
 * current checkout's argument and the customerAccessToken argument with a comma.
 */
package app.checkout.update;

import app.checkout.request.CheckoutFieldsBuilder;
import shopify.ShopifyModels;

/** Ties the current checkout to the signed-in customer: {@code checkoutCustomerAssociateV2}. */
public final class CustomerAssociateMutation implements ShopifyModels.MutationDefinition {
    public final String customerAccessToken;

    public CustomerAssociateMutation(String customerAccessToken) {
        this.customerAccessToken = customerAccessToken;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        // No checkout id is passed in; the checkout comes from currentCheckoutArgument at the
        // moment define runs.
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutCustomerAssociateV2", CheckoutFieldsBuilder.currentCheckoutArgument()
                + "," + CheckoutFieldsBuilder.idArgument("customerAccessToken", customerAccessToken));
    }
}
