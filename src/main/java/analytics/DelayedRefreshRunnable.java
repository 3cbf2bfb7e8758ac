/*
 * Runs on the main looper after a checkout fetch. On success, it schedules
 * CheckoutReadyPollRunnable for the owning CartWebViewClient 2000 ms later; on failure, it does
 * nothing.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

public final class DelayedRefreshRunnable implements Runnable {
    public final CheckoutCallbackWrapper owner;
    public final boolean refresh;

    @Override
    public final void run() {
        if (refresh) {
            CartWebViewClient cartWebViewClient = owner.owner;
            new Handler(Looper.getMainLooper()).postDelayed(new webtasks.CheckoutReadyPollRunnable(cartWebViewClient, 4), 2000);
        }
    }

    public DelayedRefreshRunnable(CheckoutCallbackWrapper checkoutCallbackWrapper, boolean refresh) {
        this.owner = checkoutCallbackWrapper;
        this.refresh = refresh;
    }
}
