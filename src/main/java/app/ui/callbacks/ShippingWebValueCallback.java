/*
 * Receives the value returned by a script run in the shipping web page and makes the fragment's
 * content visible. When the fragment has flagged an email update, it also shows the checkout
 * progress overlay. It then schedules EmailUpdateReloadedRunnable in mode 3 one second later and
 * asks AppUtils to update the stored checkout.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;

import analytics.AppUtils;

public class ShippingWebValueCallback implements ValueCallback {
    public final ShippingPageClient.ScriptHandler owner;

    public ShippingWebValueCallback(ShippingPageClient.ScriptHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        owner.client.fragment.contentLayout.setVisibility(View.VISIBLE);
        if (owner.client.fragment.emailUpdated) {
            ((CommonCheckoutActivity) owner.client.fragment.getActivity())
                    .progressLayout.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper. The 1000 ms delay gives the
            // one-second wait before the follow-up runs.
            new Handler().postDelayed(
                    new EmailUpdateReloadedRunnable(this, 3), 1000);
            AppUtils.updateCheckout(BelritoApplication.instance.checkout);
        }
    }
}
