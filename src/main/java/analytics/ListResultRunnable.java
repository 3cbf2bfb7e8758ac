/*
 * A runnable, posted by ResultPostingCallback, that saves and delivers either the first fetched
 * result or the fallback list. Both branches call onResult with true; only the saved and delivered
 * list differs.
 */
package analytics;

import java.util.List;

import app.checkout.request.ResultCallback;

public final class ListResultRunnable implements Runnable
{
    public final boolean success;
    public final Object[] results;
    public final ResultCallback callback;
    public final List fallback;

    @Override
    public final void run() {
        if(success) {
            // On success, results[0] must be a List, or this cast fails.
            RealmQueries.saveItems((List) results[0]);
            this.callback.onResult(true, this.results[0]);
        } else {
            RealmQueries.saveItems(fallback);
            this.callback.onResult(true, this.fallback);
        }
    }

    public ListResultRunnable(boolean success, Object[] results, ResultCallback callback, List fallback)
    {
        this.success = success;
        this.results = results;
        this.callback = callback;
        this.fallback = fallback;
    }
}
