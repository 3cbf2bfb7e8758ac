/*
 * Reposts a load result to the main looper as a ListDispatchRunnable. On success, results[0] is
 * saved and delivered; on failure, the stored list is. Either way the delegate is told true.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.checkout.request.ResultCallback;

public class MainThreadListCallback implements ResultCallback {
    public final ResultCallback delegate;
    public final List list;

    public MainThreadListCallback(ResultCallback resultCallback, List list) {
        this.delegate = resultCallback;
        this.list = list;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new ListDispatchRunnable(success, results, this.delegate, this.list));
    }
}
