package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.RetryAction;
import graphql.CallResult;

/**
 * The app's request coordinator: the request's parameters, its error handler and sending it; for
 * the start-up load (see request.DataManager) the keys of the loads still pending, and the
 * completion check that tells the listener once none is left.
 */
public abstract class RequestCoordinator {
    /** The parameters the request is sent with. */
    public final Map<String, Object> params = new HashMap<>();
    /** Told when the request fails; null when nobody is. */
    public ErrorHandler errorHandler;

    /** The keys of the loads not finished yet, e.g. "config", "theme", "menu", "showcase". */
    public final Set<String> pendingRequests = ConcurrentHashMap.newKeySet();
    /** Told on the main thread when every pending load has finished. */
    public CompletionListener completionListener;
    /** Whether all loads have finished; set by {@link #updateState()}. */
    protected volatile boolean completed;
    private boolean completionReported;

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Sends the request with the current parameters. */
    public abstract void sendRequest();

    /**
     * Applies the backend's initial configuration with the categories that came with it. The
     * start-up manager (request.DataManager) stores them and goes on with the loads that depend on
     * them; a request that loads no initial data has nothing to apply.
     */
    public void applyInitialData(java.util.List categories, io.swagger.client.model.InitialDataConfigDto config) {
    }

    /** Loads the query's product from the Storefront API into Realm; the callback is told whether that worked. */
    public static void execute(query.ProductQuery query, analytics.ListCallback callback) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        ids.add(query.productId);
        CheckoutService.fetchInBatches(ids, callback::onComplete);
    }

    /** Loads the basket items' products from the Storefront API into Realm; the callback is told whether that worked. */
    public static void addItems(analytics.BooleanCallback callback, java.util.ArrayList<cart.CartItem> items) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (cart.CartItem item : items) {
            ids.add(item.productId);
        }
        CheckoutService.fetchInBatches(ids, callback);
    }

    /** Runs the work on a background thread. */
    public static void run(Runnable work) {
        BACKGROUND.execute(work);
    }

    /** Starts a new round of loads under the given keys. */
    protected void startLoads(String... keys) {
        pendingRequests.clear();
        java.util.Collections.addAll(pendingRequests, keys);
        completed = false;
        completionReported = false;
    }

    /** Notes whether every load has finished. */
    public void updateState() {
        completed = pendingRequests.isEmpty();
    }

    /** Tells the completion listener, once and on the main thread, when every load has finished. */
    public synchronized void checkCompleted() {
        if (completed && !completionReported) {
            completionReported = true;
            CompletionListener listener = completionListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::onDataLoaded);
            }
        }
    }

    /**
     * True when the call got a reply that carries data, even if the reply also has GraphQL errors
     * (a partial result is still used).
     */
    public static boolean hasUsableData(CallResult result) {
        return result instanceof CallResult.Success && ((CallResult.Success) result).response.data != null;
    }

    /** Told when the loads of a round have all finished. */
    public interface CompletionListener {
        void onDataLoaded();
    }

    /** Handles a failed request: the request, the error, a code and the way to retry. */
    public interface ErrorHandler {
        void handleError(RequestCoordinator request, Exception error, int code, RetryAction retry);
    }
}
