/*
 * Routes a boolean result by an integer code, with an untyped target and payload. Code 0 posts a
 * BasketResultRunnable with the result and an Object[] payload to the basket activity's UI thread.
 * Any other code takes an items listener and an ArrayList, showing the items on success and an
 * error warning on failure.
 */
package activity.callbacks;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.R;
import analytics.AlertDialogHelper;
import analytics.BooleanCallback;

import java.util.ArrayList;

public final class ResultCallback implements BooleanCallback {
    public final int action;
    public final Object target;
    public final Object payload;

    public ResultCallback(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(boolean result) {
        switch(this.action) {
            case 0:
                CommonBasketActivity activity = (CommonBasketActivity)this.target;
                activity.runOnUiThread(new BasketResultRunnable(activity, result, (Object[])this.payload));
                break;
            default:
                CustomizeProductDetailActivity.ItemsListener listener = (CustomizeProductDetailActivity.ItemsListener)this.target;
                ArrayList items = (ArrayList)this.payload;
                if (result) {
                    listener.activity.showItems(items, 0);
                } else {
                    AlertDialogHelper dialog = new AlertDialogHelper(listener.activity);
                    String message = listener.activity.getString(R.string.ann_error_has_occured);
                    String title = listener.activity.getString(R.string.button_title_ok);
                    // The dialog's action is a FinishActivityRunnable built for the same activity
                    // with code 2.
                    dialog.showWarningDialog(message, title, new FinishActivityRunnable(listener.activity,2), false);
                }
        }

    }
}
