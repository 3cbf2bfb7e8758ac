package app.checkout.request;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to a mutation given as text (kind 0): its data (one payload per mutation
 * field) goes to the callback; an error is reported and its message goes to the callback with
 * false.
 */
public final class RawMutationHandler implements Function1 {
    public final ResultCallback callback;
    public final ShopifyModels.Mutation mutation;
    public final int kind;

    public RawMutationHandler(ResultCallback callback, ShopifyModels.Mutation mutation, int kind) {
        this.callback = callback;
        this.mutation = mutation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, null);
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "queryWithCallback", null);
            callback.onResult(false, error);
        } else {
            callback.onResult(true, Replies.data(result));
        }
        return Unit.INSTANCE;
    }
}
