package activity.callbacks;

import com.belrito.base.activity.CommonChooseAdressActivity;

import app.checkout.request.ResultListener;
import dispatch.ActivityResultTask;

/**
 * After the checkout is queried again, selects the chosen address; a failed query shows its
 * error instead.
 */
public final class AddressCheckoutCallback implements ResultListener {
    public final CommonChooseAdressActivity activity;
    public final String from;

    public AddressCheckoutCallback(CommonChooseAdressActivity activity, String from) {
        this.activity = activity;
        this.from = from;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) {
            activity.runOnUiThread(() -> activity.selectAddress(from));
        } else {
            activity.runOnUiThread(new ActivityResultTask(activity, results, ActivityResultTask.ADDRESS_ERROR));
        }
    }
}
