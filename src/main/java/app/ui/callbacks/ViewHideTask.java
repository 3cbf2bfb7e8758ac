/*
 * Runs one of three UI steps picked by mode. Mode 0 hides the order screen's progress layout. Mode
 * 1 re-enables the shipping save button and hides the checkout progress layout. Any other mode
 * runs the target as a Runnable.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ViewHideTask implements Runnable {
    public final Object target;
    public final int mode;

    public ViewHideTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((CommonOrderFragment) target).progressLayout.setVisibility(View.GONE);
                return;
            case 1:
                CommonShippingFragment shippingFragment = (CommonShippingFragment) target;
                shippingFragment.saveButton.setEnabled(true);
                ((CommonCheckoutActivity) shippingFragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            // The target is run only when it is not null, so a missing action does nothing.
            default:
                Runnable runnable = (Runnable) target;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
