/*
 * Restores the shipping form after a request ends: it re-enables the submit button and hides the
 * checkout activity's progress overlay. The fragment must be attached to a CommonCheckoutActivity
 * when this runs, because the activity is cast.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingEnableTask implements Runnable {
    public final CommonShippingFragment shippingFragment;

    public ShippingEnableTask(CommonShippingFragment shippingFragment) {
        this.shippingFragment = shippingFragment;
    }
    @Override
    public final void run() {
        CommonShippingFragment fragment = shippingFragment;
        fragment.submitButton.setEnabled(true);
        ((CommonCheckoutActivity) fragment.getActivity()).progressLayout
                .setVisibility(View.GONE);
    }
}
