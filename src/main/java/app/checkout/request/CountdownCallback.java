/*
 * Counts one finished batch toward a shared total by posting a CountdownRunnable to the main
 * looper with the shared counter, the total and the outcome flag.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import analytics.ListCallback;

public class CountdownCallback implements ResultCallback {
    public final AtomicInteger counter;
    public final int total;
    public final ListCallback done;

    public CountdownCallback(AtomicInteger counter, int total, ListCallback done) {
        this.counter = counter;
        this.total = total;
        this.done = done;
    }

    @Override
    public void onResult(boolean status, @Nullable Object... params) {
        // Extra result values are ignored; only the flag travels on.
        new Handler(Looper.getMainLooper()).post(new CountdownRunnable(counter, status, total, done));
    }
}
