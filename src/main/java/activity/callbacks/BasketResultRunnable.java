package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;

import analytics.AlertDialogHelper;
import com.belrito.R;

/**
 * The basket's checkout was made from its lines (payload: the request's results): the basket shows
 * it; a failure shows its reason, or the generic error.
 */
public final class BasketResultRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success;
    public final Object[] payload;

    public BasketResultRunnable(CommonBasketActivity activity, boolean success, Object[] payload) {
        this.activity = activity;
        this.success = success;
        this.payload = payload;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        if (success) {
            activity.showCheckout();
        } else {
            String message = payload != null && payload.length > 0 && payload[0] != null ? String.valueOf(payload[0])
                    : activity.getString(R.string.ann_error_has_occured);
            new AlertDialogHelper(activity).showWarningDialog(message, null, null, false);
        }
    }
}
