/*
 * Builds the mutation's argument text from the current checkout argument followed by the gift card
 * code, then lets CheckoutFieldsBuilder write the mutation field with it.
 */
package promotions;

import app.checkout.request.CheckoutFieldsBuilder;
import graphql.BaseQuery;
import shopify.ShopifyModels;

/** Applies a gift card to the current checkout: {@code checkoutGiftCardsAppend(giftCardCodes:[code])}. */
public final class GiftCardMutation implements ShopifyModels.MutationDefinition {
    public final String code;

    public GiftCardMutation(String code) {
        this.code = code;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        // The checkout argument comes first, then giftCardCodes as a one-element list whose only
        // entry is the code, written through appendQuotedString.
        StringBuilder arguments = new StringBuilder(CheckoutFieldsBuilder.currentCheckoutArgument()).append(",giftCardCodes:[");
        BaseQuery.appendQuotedString(arguments, code);
        arguments.append(']');
        CheckoutFieldsBuilder.writeMutation(mutation, "checkoutGiftCardsAppend", arguments.toString());
    }
}
