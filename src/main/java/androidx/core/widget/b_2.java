package androidx.core.widget;

import com.belrito.BelritoApplication;

import analytics.AppUtils;
import analytics.CartWebViewClient;
import analytics.CartWebViewClient2;
import analytics.DelayedProgressShow;

/**
 * Lambda holder. 7: the web checkout's basket was refreshed: once its order is placed
 * (AppUtils.lastOrder), the basket empties, the page stops and the thank-you progress leads home
 * (CartWebViewClient2's).
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int action;

    public b_2(Object target, int action) {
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
