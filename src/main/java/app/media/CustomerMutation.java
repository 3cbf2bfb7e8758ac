package app.media;

import app.checkout.request.CheckoutFieldsBuilder;
import shopify.ShopifyModels;

/**
 * Sets the current checkout's shipping address: {@code checkoutShippingAddressUpdateV2}, asking
 * for the whole checkout with its shipping rates.
 */
public final class CustomerMutation implements ShopifyModels.MutationDefinition {
    public final ShopifyModels.MailingAddressInput address;

    public CustomerMutation(ShopifyModels.MailingAddressInput address) {
        this.address = address;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        StringBuilder arguments = new StringBuilder(CheckoutFieldsBuilder.currentCheckoutArgument()).append(",shippingAddress:");
        address.appendTo(arguments);
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutShippingAddressUpdateV2", arguments.toString());
    }
}
