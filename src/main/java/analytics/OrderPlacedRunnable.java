package analytics;

import com.belrito.BelritoApplication;

/**
 * Lambda holder. 7: the web checkout's basket was refreshed: once its order is placed
 * (AppUtils.lastOrder), the basket empties, the page stops and the thank-you progress leads home
 * (CartWebViewClient2's).
 */
public final class OrderPlacedRunnable implements Runnable {
    public final Object target;
    public final int action;

    public OrderPlacedRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 7:
            default:
                CartWebViewClient client = (CartWebViewClient) target;
                if (AppUtils.lastOrder != null && !client.stopped) {
                    client.stopped = true;
                    BelritoApplication.instance.clearCart();
                    new DelayedProgressShow(new CartWebViewClient2(client.activity, client.progressBar), true).run();
                }
        }
    }
}
