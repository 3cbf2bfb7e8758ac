package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.BooleanCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply of a product fetch sent as one request: the products are stored on the main
 * thread, then the callback is told.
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
    public Object invoke(Object obj) {
        new Handler(Looper.getMainLooper()).post(new ProductsByIdsRunnable((graphql.CallResult) obj, query, new AtomicInteger(), 1,
                callback::onResult));
        return Unit.INSTANCE;
    }
}
