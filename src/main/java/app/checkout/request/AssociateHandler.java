package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to tying the checkout to the signed-in customer. The checkout it gives back
 * becomes the app's checkout and goes to the listener; an error is reported and its message goes to
 * the listener with false.
 */
public final class AssociateHandler implements Function1 {
    public final ResultCallback callback;
    public final ShopifyModels.Mutation mutation;

    public AssociateHandler(ResultCallback callback, ShopifyModels.Mutation mutation) {
        this.callback = callback;
        this.mutation = mutation;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutCustomerAssociateV2");
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "checkoutCustomerAssociateV2", null);
            callback.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutCustomerAssociateV2");
            BelritoApplication.instance.checkout = checkout;
            callback.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
