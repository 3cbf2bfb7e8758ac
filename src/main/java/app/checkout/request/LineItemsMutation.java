package app.checkout.request;

import shopify.ShopifyModels;

/** Creates a checkout with the basket's lines and the buyer's country: {@code checkoutCreate(input:{...})}. */
public final class LineItemsMutation implements ShopifyModels.MutationDefinition {
    public final ShopifyModels.CheckoutCreationInput input;

    public LineItemsMutation(ShopifyModels.CheckoutCreationInput input) {
        this.input = input;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        StringBuilder arguments = new StringBuilder("input:");
        input.appendTo(arguments);
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutCreate", arguments.toString());
    }
}
