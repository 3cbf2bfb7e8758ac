/*
 * A runnable that saves a list through RealmQueries and then reports the same list to the callback
 * with true. The order is save first, then notify, on whichever thread runs it.
 */
package analytics;

import java.util.List;

import app.checkout.request.ResultCallback;

public class ListPersistRunnable implements Runnable {
    public final List items;
    public final ResultCallback callback;

    public ListPersistRunnable(List items, ResultCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        RealmQueries.saveItems(items);
        callback.onResult(true, items);
    }
}
