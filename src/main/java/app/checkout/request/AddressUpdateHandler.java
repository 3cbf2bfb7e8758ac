package app.checkout.request;

import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/** The reply to a customer's address update: as MutationCallback, the listener gets the updated address. */
public final class AddressUpdateHandler implements Function1 {
    public final MutationCallback reply;

    public AddressUpdateHandler(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.reply = new MutationCallback(mutation, listener);
    }

    @Override
    public Object invoke(Object result) {
        return reply.invoke(result);
    }
}
