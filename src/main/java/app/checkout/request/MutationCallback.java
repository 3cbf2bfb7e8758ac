package app.checkout.request;

import graph.ResponseData;
import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * The reply to a mutation of one field (customerAddressCreate, checkoutShippingLineUpdate, ...): the
 * listener gets true with the object the payload gives (the address, the checkout, which becomes
 * the app's), or, reported, false with the first error.
 */
public final class MutationCallback implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;

    public MutationCallback(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.mutation = mutation;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        ResponseData data = Replies.data(result);
        String field = data == null || data.responseData.isEmpty() ? null : data.responseData.keySet().iterator().next();
        String error = Replies.failure(result, field);
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", String.valueOf(field), null);
            listener.onResult(false, error);
            return Unit.INSTANCE;
        }
        Object given = null;
        for (Object value : ((ResponseData) data.get(field)).responseData.values()) {
            given = value instanceof ResponseData ? value : given;
        }
        if (given instanceof ShopifyModels.Checkout) {
            com.belrito.BelritoApplication.instance.checkout = (ShopifyModels.Checkout) given;
        }
        listener.onResult(true, given);
        return Unit.INSTANCE;
    }
}
