package app.checkout.request;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * The reply to a mutation whose payload carries only its errors (type 0: customerRecover): the
 * listener gets true, or, reported, false with the first error.
 */
public final class CustomerRecoverHandler implements Function1<CallResult, Unit> {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;
    public final int type;

    public CustomerRecoverHandler(ShopifyModels.Mutation mutation, ResultListener listener, int type) {
        this.mutation = mutation;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public Unit invoke(CallResult result) {
        String error = Replies.failure(result, "customerRecover");
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "customerRecover", null);
            listener.onResult(false, error);
        } else {
            listener.onResult(true);
        }
        return Unit.INSTANCE;
    }
}
