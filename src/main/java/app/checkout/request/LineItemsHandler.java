package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to the creation of a checkout from the basket. The checkout it gives back
 * becomes the app's checkout and goes to the listener; an error is reported and its message goes to
 * the listener with false.
 */
public final class LineItemsHandler implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultCallback callback;

    public LineItemsHandler(ShopifyModels.Mutation mutation, ResultCallback callback) {
        this.mutation = mutation;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutCreate");
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "checkoutCreate", null);
            callback.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutCreate");
            BelritoApplication.instance.checkout = checkout;
            callback.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
