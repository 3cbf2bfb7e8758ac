package analytics;

import java.util.List;

import app.checkout.request.ResultCallback;

/**
 * Runs on the main looper. It saves a list through RealmQueries.saveItems and then hands the same
 * list to the callback.
 */
public final class ListDispatchRunnable implements Runnable {
    public final ResultCallback callback;
    public final List list;
    public final Object[] results;
    public final boolean success;

    @Override
    public final void run() {
        // On success results[0] must be a List. The callback always receives true; on failure it
        // gets the fallback list instead.
        if (success) {
            RealmQueries.saveItems((List) results[0]);
            callback.onResult(true, results[0]);
        } else {
            RealmQueries.saveItems(list);
            callback.onResult(true, list);
        }
    }

    public ListDispatchRunnable(boolean success, Object[] results, ResultCallback resultCallback, List list) {
        this.success = success;
        this.results = results;
        this.callback = resultCallback;
        this.list = list;
    }
}
