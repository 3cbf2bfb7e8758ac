package app.checkout.request;

import android.content.Context;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the last reply of the current checkout's polling: a ready checkout becomes the app's
 * checkout and goes to the listener; an error, or a checkout still not ready when the retries ran
 * out, is reported and its message goes to the listener with false.
 */
public final class CheckoutReadyHandler implements Function1 {
    public final ResultListener listener;
    /** The screen that asked. */
    public final Context context;

    public CheckoutReadyHandler(ResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        String error = Replies.failure(result, null);
        ShopifyModels.Node node = error == null ? ((ShopifyModels.QueryRoot) Replies.data(result)).getNode() : null;
        if (error == null && !(node instanceof ShopifyModels.Checkout)) {
            error = "Checkout not found";
        } else if (error == null && !Boolean.TRUE.equals(((ShopifyModels.Checkout) node).getReady())) {
            error = "Checkout not ready";
        }
        if (error != null) {
            RequestReport.reportRequest("getCheckout", result, "Shopify", "getCheckout", null);
            if (listener != null) {
                listener.onResult(false, error);
            }
        } else {
            BelritoApplication.instance.checkout = (ShopifyModels.Checkout) node;
            if (listener != null) {
                listener.onResult(true, node);
            }
        }
        return Unit.INSTANCE;
    }
}
