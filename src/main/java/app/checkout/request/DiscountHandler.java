package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to a discount code. The checkout it gives back becomes the app's checkout and
 * goes to the listener; an error is reported and its message goes to the listener with false.
 */
public final class DiscountHandler implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;

    public DiscountHandler(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.mutation = mutation;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutDiscountCodeApplyV2");
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "applyDiscountCode", null);
            listener.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutDiscountCodeApplyV2");
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
