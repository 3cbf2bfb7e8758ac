package app.checkout.request;

import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to a product variant asked for by id: the variant goes to the listener; an
 * error, or no variant with that id, is reported and its message goes to the listener with false.
 */
public final class VariantHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final ResultListener listener;

    public VariantHandler(ShopifyModels.Query query, ResultListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object obj) {
        CallResult result = (CallResult) obj;
        String error = Replies.failure(result, null);
        ShopifyModels.Node node = error == null ? ((ShopifyModels.QueryRoot) Replies.data(result)).getNode() : null;
        if (error == null && !(node instanceof ShopifyModels.ProductVariant)) {
            error = "Variant not found";
        }
        if (error != null) {
            RequestReport.reportRequest(query.toString(), result, "Shopify", "getVariantById", null);
            listener.onResult(false, error);
        } else {
            listener.onResult(true, node);
        }
        return Unit.INSTANCE;
    }
}
