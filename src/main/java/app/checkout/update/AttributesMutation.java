/*
 * Builds the arguments as the current checkout's argument followed by input:, then lets
 * CheckoutFieldsBuilder.writeMutation write them under checkoutAttributesUpdateV2.
 */
package app.checkout.update;

import app.checkout.request.CheckoutFieldsBuilder;
import shopify.ShopifyModels;

/** Sets the current checkout's custom attributes and note: {@code checkoutAttributesUpdateV2}. */
public final class AttributesMutation implements ShopifyModels.MutationDefinition {
    public final ShopifyModels.AttributesInput input;

    public AttributesMutation(ShopifyModels.AttributesInput input) {
        this.input = input;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        StringBuilder arguments = new StringBuilder(CheckoutFieldsBuilder.currentCheckoutArgument()).append(",input:");
        // The input appends its own literal to the same builder, right after the input: key.
        input.appendTo(arguments);
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutAttributesUpdateV2", arguments.toString());
    }
}
