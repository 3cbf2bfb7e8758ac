package activity.callbacks;

import com.belrito.base.activity.CommonBasketActivity;
import analytics.BooleanCallback;

public final class BasketResultCallback implements BooleanCallback {
    public final CommonBasketActivity activity;
    public final boolean flag;

    public BasketResultCallback(CommonBasketActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onResult(boolean result) {
        CommonBasketActivity activity = this.activity;
        boolean flag = this.flag;
        // The result and the flag fixed at construction are handed to the UI thread together.
        activity.runOnUiThread(new BasketStateRunnable(activity, result, flag));
    }
}
