/*
 * Runs the step that follows a reload of the checkout page after an e-mail update: it walks from
 * the page callback to its owner, then to that owner's client, to reach the shipping fragment. It
 * then clears the fragment's e-mail-updated flag and hides the checkout activity's progress
 * layout.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

/** Lambda holder. 3: the checkout page reloaded after the e-mail update: the progress goes away. */
public final class EmailUpdateReloadedRunnable implements Runnable {
    public final Object target;
    public final int action;

    public EmailUpdateReloadedRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
            default:
                // Every action value takes this path, not only 3, so target must be a
                // ShippingWebValueCallback or the cast throws ClassCastException.
                CommonShippingFragment fragment = ((ShippingWebValueCallback) target).owner.client.fragment;
                fragment.emailUpdated = false;
                // A fragment no longer attached to an activity has no progress layout to hide, so
                // only the flag is reset.
                if (fragment.getActivity() != null) {
                    ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                }
        }
    }
}
