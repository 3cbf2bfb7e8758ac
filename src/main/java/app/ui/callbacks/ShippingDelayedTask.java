/*
 * Runs one of two shipping-screen UI steps picked by mode. Mode 0 shows the no-internet dialog
 * with a save-address retry as its action. Any other mode re-enables the save button and hides the
 * checkout activity's progress layout.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingDelayedTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final int mode;

    public ShippingDelayedTask(CommonShippingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                BaseFragment fragment = this.fragment;
                // Mode 3 of SaveAddressRetryRunnable is the action handed to the dialog for the
                // retry.
                new analytics.AlertDialogHelper(fragment.getSafeContext()).showNoInternetDialog(new SaveAddressRetryRunnable(fragment, 3), true, null);
                return;
            default:
                CommonShippingFragment shippingFragment = this.fragment;
                shippingFragment.saveButton.setEnabled(true);
                ((CommonCheckoutActivity) shippingFragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
        }
    }
}
