package app.checkout.update;

import app.checkout.request.CheckoutFieldsBuilder;
import shopify.ShopifyModels;

/**
 * Sets the current checkout's shipping address: {@code checkoutShippingAddressUpdateV2}, asking
 * for the whole checkout with its shipping rates.
 */
public final class ShippingAddressMutation implements ShopifyModels.MutationDefinition {
    public final ShopifyModels.MailingAddressInput address;

    public ShippingAddressMutation(ShopifyModels.MailingAddressInput address) {
        this.address = address;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        StringBuilder arguments = new StringBuilder(CheckoutFieldsBuilder.currentCheckoutArgument()).append(",shippingAddress:");
        address.appendTo(arguments);
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutShippingAddressUpdateV2", arguments.toString());
    }
}
