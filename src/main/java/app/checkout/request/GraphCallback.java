package app.checkout.request;

import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/** The reply to a customer's address update: as MutationCallback, the listener gets the updated address. */
public final class GraphCallback implements Function1 {
    public final MutationCallback reply;

    public GraphCallback(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.reply = new MutationCallback(mutation, listener);
    }

    @Override
    public Object invoke(Object result) {
        return reply.invoke(result);
    }
}
