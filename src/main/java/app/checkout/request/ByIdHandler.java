package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to a checkout asked for by id or token. The checkout becomes the app's checkout
 * and goes to the listener; an error, or no checkout with that id, is reported and its message goes
 * to the listener with false.
 */
public final class ByIdHandler implements Function1 {
    public final ResultListener listener;

    public ByIdHandler(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object obj) {
        CallResult result = (CallResult) obj;
        String error = Replies.failure(result, null);
        ShopifyModels.Node node = error == null ? ((ShopifyModels.QueryRoot) Replies.data(result)).getNode() : null;
        if (error == null && !(node instanceof ShopifyModels.Checkout)) {
            error = "Checkout not found";
        }
        if (error != null) {
            RequestReport.reportRequest("fetchByIdOrKey", result, "Shopify", "fetchByIdOrKey", null);
            listener.onResult(false, error);
        } else {
            BelritoApplication.instance.checkout = (ShopifyModels.Checkout) node;
            listener.onResult(true, node);
        }
        return Unit.INSTANCE;
    }
}
