package address;

import com.belrito.base.activity.CommonChooseAdressActivity;

import app.checkout.request.ResultListener;
import errors.ErrorDialogTask;

/**
 * The checkout took the address: the chooser closes with the address id. Otherwise the error is
 * shown.
 */
public final class AddressSaveHandler implements ResultListener {
    public final CommonChooseAdressActivity activity;
    public final String addressId;

    public AddressSaveHandler(CommonChooseAdressActivity activity, String addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) {
            activity.selectAddress(addressId);
        } else {
            activity.runOnUiThread(new ErrorDialogTask(activity, results, ErrorDialogTask.ADDRESS_SAVE_FAILED));
        }
    }
}
