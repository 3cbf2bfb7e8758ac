package callbacks;

import app.checkout.request.CheckoutService;
import app.checkout.request.ResultCallback;
import app.checkout.request.ResultListener;

/**
 * Lambda holder told the outcome of a checkout step. Case 1 (after login, the checkout made from
 * the basket): the signed-in customer (token) is associated with it, then the listener is told;
 * a failed creation tells the listener false.
 */
public final class CheckoutCallback implements ResultCallback {
    public final String token;
    public final ResultListener listener;
    public final int type;

    public CheckoutCallback(String token, ResultListener listener, int type) {
        this.token = token;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        switch (type) {
            case 1:
            default:
                if (success) {
                    CheckoutService.associateCustomer(listener::onResult);
                } else {
                    listener.onResult(false, results);
                }
        }
    }
}
