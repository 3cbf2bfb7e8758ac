package address;

import com.belrito.base.activity.CommonChooseAdressActivity;

import app.checkout.request.ResultListener;
import app.listener.AddressSelectionForwarder;
import errors.ErrorDialogTask;

/**
 * The checkout took the address: it becomes the shipping address and, once the checkout is ready
 * with its rates for it, the chooser closes with the address id (AddressSelectionForwarder).
 * Otherwise the error is shown.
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
            new AddressSelectionForwarder(activity, addressId).onResult(true, new Object[] {activity.chosenAddress});
        } else {
            activity.runOnUiThread(new ErrorDialogTask(activity, results, ErrorDialogTask.ADDRESS_SAVE_FAILED));
        }
    }
}
