package app.checkout.request;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles a reply for the listener. For a query (listener first) the reply's nodes, less the ids
 * that named nothing, go to the listener as one list; for a mutation (mutation first) the checkout
 * it gives back becomes the app's checkout and goes to the listener. An error is reported and its
 * message goes to the listener with false.
 */
public final class ResultHandler implements Function1 {
    public final ResultListener listener;
    public final Object request;

    public ResultHandler(ResultListener listener, ShopifyModels.Query query) {
        this.listener = listener;
        this.request = query;
    }

    public ResultHandler(ShopifyModels.Mutation mutation, ResultListener listener) {
        this.listener = listener;
        this.request = mutation;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        boolean query = request instanceof ShopifyModels.Query;
        String field = query ? null : "checkoutAttributesUpdateV2";
        String error = Replies.failure(result, field);
        if (error != null) {
            RequestReport.reportRequest(request.toString(), result, "Shopify", query ? "getNodes" : field, null);
            listener.onResult(false, error);
        } else if (query) {
            List<ShopifyModels.Node> nodes = new ArrayList<>();
            for (ShopifyModels.Node node : ((ShopifyModels.QueryRoot) Replies.data(result)).getNodes()) {
                if (node != null) {
                    nodes.add(node);
                }
            }
            listener.onResult(true, nodes);
        } else {
            ShopifyModels.Checkout checkout = Replies.checkout(result, field);
            BelritoApplication.instance.checkout = checkout;
            listener.onResult(true, checkout);
        }
        return Unit.INSTANCE;
    }
}
