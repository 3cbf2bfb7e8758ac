/*
 * Forwards a boolean result, together with a discount flag fixed at construction, to the basket
 * activity by posting a BasketStateRunnable to its UI thread, so onResult may be called from any
 * thread.
 */
package activity.callbacks;

import com.belrito.base.activity.CommonBasketActivity;
import analytics.BooleanCallback;

public final class BasketResultCallback implements BooleanCallback {
    public final CommonBasketActivity activity;
    public final boolean discount;

    public BasketResultCallback(CommonBasketActivity activity, boolean discount) {
        this.activity = activity;
        this.discount = discount;
    }

    @Override
    public final void onResult(boolean result) {
        CommonBasketActivity activity = this.activity;
        boolean discount = this.discount;
        activity.runOnUiThread(new BasketStateRunnable(activity, result, discount));
    }
}
