/*
 * Runs one of two UI steps picked by mode. Mode 0 re-enables the shipping fragment's save button
 * and hides the checkout activity's progress layout. Any other mode sends a filter callback an
 * empty result of five nulls and a zero count.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.FilterCallback;

public final class CheckoutTask implements Runnable {
    public final Object target;
    public final int mode;

    public CheckoutTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                fragment.saveButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            default:
                ((FilterCallback) target).onResults(null, null, null, null, null, 0);
                return;
        }
    }
}
