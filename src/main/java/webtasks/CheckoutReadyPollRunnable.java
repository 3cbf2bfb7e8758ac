package webtasks;

import com.belrito.BelritoApplication;

import analytics.CartWebViewClient;
import analytics.OrderEventHandler;
import analytics.OrderReadyFilter;
import app.checkout.request.CheckoutService;
import shopify.RetryPolicy;

/**
 * Lambda holder. 4: the web checkout's checkout is asked again until it is ready (OrderReadyFilter),
 * then its order is tracked and the basket refreshed (OrderEventHandler).
 */
public final class CheckoutReadyPollRunnable implements Runnable {
    public final Object target;
    public final int action;

    public CheckoutReadyPollRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
            default:
                CartWebViewClient client = (CartWebViewClient) target;
                if (BelritoApplication.instance.checkout != null) {
                    BelritoApplication.instance.graphClient().queryGraph(CheckoutService.buildCurrentCheckoutQuery())
                            .enqueueRetrying(null, new RetryPolicy(12, 1000, 1.2f, OrderReadyFilter.INSTANCE),
                                    new OrderEventHandler(client));
                }
        }
    }
}
