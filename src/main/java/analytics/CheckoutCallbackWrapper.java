/*
 * Passed to CheckoutService.fetchCheckoutById by CartWebViewClient. It reposts the result to the
 * main looper as a DelayedRefreshRunnable, forwarding only the success flag and ignoring the
 * results.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.request.ResultListener;

public class CheckoutCallbackWrapper implements ResultListener {
    public final CartWebViewClient owner;

    public CheckoutCallbackWrapper(CartWebViewClient cartWebViewClient) {
        this.owner = cartWebViewClient;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new DelayedRefreshRunnable(this, success));
    }
}
