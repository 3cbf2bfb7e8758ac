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
    public Object invoke(Object reply) {
        ShopifyModels.Checkout found = Replies.node((CallResult) reply, ShopifyModels.Checkout.class, "Checkout",
                "fetchByIdOrKey", "fetchByIdOrKey", listener);
        if (found != null) {
            BelritoApplication.instance.checkout = found;
            listener.onResult(true, found);
        }
        return Unit.INSTANCE;
    }
}
