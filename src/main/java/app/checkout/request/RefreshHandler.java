package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to refreshing a checkout with the customer's details (kind 0). The checkout it
 * gives back becomes the app's checkout and goes to the listener; an error is reported and its
 * message goes to the listener with false.
 */
public final class RefreshHandler implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;
    public final int kind;

    public RefreshHandler(ShopifyModels.Mutation mutation, ResultListener listener, int kind) {
        this.mutation = mutation;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutCustomerAssociateV2");
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "refreshCheckout", null);
            listener.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutCustomerAssociateV2");
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
