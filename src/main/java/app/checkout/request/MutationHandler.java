package app.checkout.request;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to any mutation: its data (one payload per mutation field) goes to the
 * listener; an error is reported and its message goes to the listener with false.
 */
public final class MutationHandler implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;

    public MutationHandler(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.mutation = mutation;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, null);
        if (error != null) {
            RequestReport.reportRequest(String.valueOf(mutation), result, "Shopify", "executeMutation", null);
            listener.onResult(false, error);
        } else {
            listener.onResult(true, Replies.data(result));
        }
        return Unit.INSTANCE;
    }
}
