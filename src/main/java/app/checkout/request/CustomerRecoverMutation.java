package app.checkout.request;

import shopify.ShopifyModels;

/** Asks the store to send the customer with the e-mail a password reset link: {@code customerRecover(email:)}. */
public final class CustomerRecoverMutation implements ShopifyModels.MutationDefinition {
    public final String email;

    public CustomerRecoverMutation(String email) {
        this.email = email;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        mutation.startField("customerRecover");
        mutation.builder.append('(').append(CheckoutFieldsBuilder.idArgument("email", email))
                .append("){customerUserErrors{code,field,message}}");
    }
}
