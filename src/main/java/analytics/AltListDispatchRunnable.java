package analytics;

import java.util.List;

import app.checkout.request.ResultCallback;

/**
 * Same flow as ListDispatchRunnable, and stores through RealmQueries.saveItems. The callback
 * always receives true; on failure it gets the fallback list.
 */
public final class AltListDispatchRunnable implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final ResultCallback callback;
    public final List list;

    @Override
    public final void run() {
        if (success) {
            RealmQueries.saveItems((List) results[0]);
            callback.onResult(true, results[0]);
        } else {
            RealmQueries.saveItems(list);
            callback.onResult(true, list);
        }
    }

    public AltListDispatchRunnable(boolean success, Object[] results, ResultCallback resultCallback, List list) {
        this.success = success;
        this.results = results;
        this.callback = resultCallback;
        this.list = list;
    }
}
