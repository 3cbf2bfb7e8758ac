package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to setting one checkout attribute. The checkout it gives back becomes the app's
 * checkout and goes to the listener; an error is reported and its message goes to the listener with
 * false.
 */
public final class AttributeHandler implements Function1 {
    public final ResultListener listener;

    public AttributeHandler(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, "checkoutAttributesUpdateV2");
        if (error != null) {
            RequestReport.reportRequest("checkoutAttributesUpdateV2", result, "Shopify", "updateCheckoutAttribute", null);
            listener.onResult(false, error);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, "checkoutAttributesUpdateV2");
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
