/*
 * Writes the discount-code mutation against the app's current checkout, so a checkout must be set
 * before define runs; the returned checkout carries CheckoutFieldsBuilder's full field list.
 */
package app.checkout.request;

import shopify.ShopifyModels;

/** Applies a discount code to the current checkout: {@code checkoutDiscountCodeApplyV2}. */
public final class DiscountMutation implements ShopifyModels.MutationDefinition {
    public final String code;

    public DiscountMutation(String code) {
        this.code = code;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutDiscountCodeApplyV2",
                CheckoutFieldsBuilder.currentCheckoutArgument() + "," + CheckoutFieldsBuilder.idArgument("discountCode", code));
    }
}
