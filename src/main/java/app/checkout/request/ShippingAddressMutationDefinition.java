package app.checkout.request;

import shopify.ShopifyModels;

/**
 * Mutation definitions kept as one holder of an object and a kind. Kind 6: the checkout's shipping
 * address while the checkout is not ready yet ({@code checkoutShippingAddressUpdateV2} asking only
 * for the checkout's id and readiness, as its amounts and rates are not worked out yet).
 */
public final class ShippingAddressMutationDefinition implements ShopifyModels.MutationDefinition {
    public final Object first;
    public final int kind;

    public ShippingAddressMutationDefinition(Object first, int kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        switch (kind) {
            case 6:
            default:
                ShopifyModels.MailingAddressInput address = (ShopifyModels.MailingAddressInput) first;
                mutation.startField("checkoutShippingAddressUpdateV2");
                mutation.builder.append('(').append(CheckoutFieldsBuilder.currentCheckoutArgument()).append(",shippingAddress:");
                address.appendTo(mutation.builder);
                mutation.builder.append("){checkout{id,ready},checkoutUserErrors{code,field,message}}");
        }
    }
}
