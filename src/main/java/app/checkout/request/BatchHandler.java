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
 * Handles the reply for one batch of a product fetch split into several: the products are stored
 * on the main thread, and the callback is told once, when the last of the batches that share the
 * counter has been handled.
 */
public final class BatchHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final AtomicInteger counter;
    public final int total;
    public final BooleanCallback callback;
    /** The ids of the batch that are still to be matched to a product. */
    public final List remainingIds;

    public BatchHandler(ShopifyModels.Query query, AtomicInteger counter, int total, BooleanCallback callback, List remainingIds) {
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
        this.remainingIds = remainingIds;
    }

    @Override
    public Object invoke(Object reply) {
        new Handler(Looper.getMainLooper()).post(new ProductsByIdsRunnable((graphql.CallResult) reply, query, counter, total,
                callback::onResult));
        return Unit.INSTANCE;
    }
}
