/*
 * Turns a checkout query's outcome into an address chooser step, with both outcomes posted through
 * runOnUiThread: success selects the address id given at construction, and failure hands the raw
 * results to ActivityResultTask's ADDRESS_ERROR step.
 */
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
    public final String addressId;

    public AddressCheckoutCallback(CommonChooseAdressActivity activity, String addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // Only the success flag picks the branch, and the results are ignored on success.
        if (success) {
            activity.runOnUiThread(() -> activity.selectAddress(addressId));
        } else {
            activity.runOnUiThread(new ActivityResultTask(activity, results, ActivityResultTask.ADDRESS_ERROR));
        }
    }
}
