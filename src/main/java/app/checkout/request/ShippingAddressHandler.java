/*
 * Turns the reply to checkoutShippingAddressUpdateV2 into one listener call. Replies.failure
 * checks the transport result, GraphQL errors, a missing payload and the payload's user errors,
 * and only when none turns up is the checkout read.
 */
package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/** The reply to setting the checkout's shipping address: the checkout becomes the app's, or the first error goes to the listener. */
public final class ShippingAddressHandler implements Function1 {
    public final ShopifyModels.Mutation mutation;
    public final ResultListener listener;

    public ShippingAddressHandler(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.mutation = mutation;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutShippingAddressUpdateV2");
        if (error != null) {
            // Failures are reported under "updateShippingAddress" with the mutation's text before
            // the listener hears false and the message.
            RequestReport.reportRequest(mutation.toString(), result, "Shopify", "updateShippingAddress", null);
            listener.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutShippingAddressUpdateV2");
            // The checkout is null if the payload has no checkout entry; it is stored and passed
            // on as it is.
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
