/*
 * Receives the state chosen in the picker list. If the fragment is still attached, it hands the
 * result to SetTextAndDismissTask on the UI thread, which fills the state field and closes the
 * dialog; objects must hold the state name at index 0.
 */
package app.ui.callbacks;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultCallback;

public class StateSelectCallback implements ResultCallback {
    public final AlertDialog dialog;
    public final CommonShippingFragment fragment;

    public StateSelectCallback(CommonShippingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetTextAndDismissTask(this, objects, this.dialog));
        }
    }
}
