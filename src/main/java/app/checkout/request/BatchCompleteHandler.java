package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.BooleanCallback;
import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply of a product fetch sent as one request: the products are stored on the main
 * thread, then the callback is told. A reply of collections (a showcase's "view all" asks its
 * collection this way) stores them as categories instead.
 */
public final class BatchCompleteHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final BooleanCallback callback;
    /** The requested ids that are still to be matched to a product. */
    public final List remainingIds;

    public BatchCompleteHandler(ShopifyModels.Query query, BooleanCallback callback, List remainingIds) {
        this.query = query;
        this.callback = callback;
        this.remainingIds = remainingIds;
    }

    @Override
    public Object invoke(Object reply) {
        ArrayList<String> collections = new ArrayList<>();
        if (reply instanceof CallResult.Success && ((CallResult.Success) reply).response.data instanceof ShopifyModels.QueryRoot) {
            for (ShopifyModels.Node node : ((ShopifyModels.QueryRoot) ((CallResult.Success) reply).response.data).getNodes()) {
                if (node instanceof ShopifyModels.Collection) {
                    collections.add(node.getId().value);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(!collections.isEmpty() ? new CollectionsByIdsRunnable((CallResult) reply, collections, callback)
                : new ProductsByIdsRunnable((CallResult) reply, query, new AtomicInteger(), 1, callback::onResult));
        return Unit.INSTANCE;
    }
}
