/*
 * Wraps a ResultCallback and a fallback list, so that a load outcome reported from any thread is
 * handled on the main looper.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.checkout.request.ResultCallback;

/**
 * Main-thread hop like MainThreadListCallback, but dispatched through AltListDispatchRunnable,
 * which stores with RealmQueries.saveItems.
 */
public class ListCallbackWrapper implements ResultCallback {
    public final ResultCallback delegate;
    public final List list;

    public ListCallbackWrapper(ResultCallback resultCallback, List list) {
        this.delegate = resultCallback;
        this.list = list;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        // On success, results[0] is saved and delivered; on failure, the fallback list is.
        new Handler(Looper.getMainLooper()).post(new AltListDispatchRunnable(success, results, this.delegate, this.list));
    }
}
