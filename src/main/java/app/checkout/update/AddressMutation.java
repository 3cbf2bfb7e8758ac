package app.checkout.update;

import analytics.RealmQueries;
import app.checkout.request.CheckoutFieldsBuilder;
import io.realm.Realm;
import shopify.ShopifyModels;

/**
 * Mutation definitions kept as one holder of an input and a kind. Kind 2: a saved address of the
 * signed-in customer becomes the checkout's shipping address. The Storefront API takes no address
 * id on a checkout, so the address is made the customer's default ({@code
 * customerDefaultAddressUpdate}) and the checkout is then tied to the customer ({@code
 * checkoutCustomerAssociateV2}), which gives it the customer's default address.
 */
public final class AddressMutation implements ShopifyModels.MutationDefinition {
    public final Object input;
    public final int kind;

    public AddressMutation(Object input, int kind) {
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        switch (kind) {
            case 2:
            default:
                ShopifyModels.AddressInput address = (ShopifyModels.AddressInput) input;
                String token = CheckoutFieldsBuilder.idArgument("customerAccessToken",
                        RealmQueries.getCustomer(Realm.getDefaultInstance()).getAccessToken());
                mutation.startField("customerDefaultAddressUpdate");
                mutation.builder.append('(').append(token).append(',')
                        .append(CheckoutFieldsBuilder.idArgument("addressId", address.addressId))
                        .append("){customerUserErrors{code,field,message}}");
                CheckoutFieldsBuilder.writeMutation(mutation, "checkoutCustomerAssociateV2",
                        CheckoutFieldsBuilder.idArgument("checkoutId", address.checkoutId) + "," + token);
        }
    }
}
