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
    public Object invoke(Object reply) {
        ShopifyModels.ProductVariant found = Replies.node((CallResult) reply, ShopifyModels.ProductVariant.class, "Variant",
                query.toString(), "getVariantById", listener);
        if (found != null) {
            listener.onResult(true, found);
        }
        return Unit.INSTANCE;
    }
}
