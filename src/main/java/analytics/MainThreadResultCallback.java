/*
 * A result callback that moves handling onto the main looper. On success it saves and forwards the
 * first returned object; otherwise it saves and forwards the items list held since construction.
 * In both cases the wrapped callback receives true.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.checkout.request.ResultCallback;

public class MainThreadResultCallback implements ResultCallback {
    public final ResultCallback callback;
    public final List items;

    public MainThreadResultCallback(ResultCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(success) {
                    // A success call must pass a List as its first object, because it is cast and
                    // saved here.
                    RealmQueries.saveItems((List) objects[0]);
                    callback.onResult(true, objects[0]);
                } else {
                    RealmQueries.saveItems(items);
                    callback.onResult(true, items);
                }
            }
        });
    }
}
