package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to giving the checkout a saved address of the customer. The checkout it gives
 * back becomes the app's checkout and goes to the listener; an error is reported and its message
 * goes to the listener with false.
 */
public final class AddressHandler implements Function1 {
    public final ResultListener listener;
    public final ShopifyModels.Mutation mutation;

    public AddressHandler(ResultListener listener, ShopifyModels.Mutation mutation) {
        this.listener = listener;
        this.mutation = mutation;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "customerDefaultAddressUpdate");
        if (error == null) {
            error = Replies.failure(result, "checkoutCustomerAssociateV2");
        }
        if (error != null) {
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "updateAddress", null);
            listener.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutCustomerAssociateV2");
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
