package app.ui.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import addressui.AddressErrorTask;
import app.checkout.request.ResultListener;

/**
 * Lambda holder. Case 3 ends the login once the checkout has the customer: hides loading, closes
 * the screen. Case 4 (the shipping step) the checkout is ready with the step's address: the form's
 * address becomes the app's and the checkout moves on, or the rates show; a failure is warned of.
 */
public final class CheckoutUpdatedListener implements ResultListener {
    private final Object target;
    private final int type;

    public CheckoutUpdatedListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        switch (type) {
            case 4:
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                if (fragment.activity == null) {
                    return;
                }
                fragment.activity.runOnUiThread(() -> {
                    if (!success) {
                        new AddressErrorTask(fragment, results, AddressErrorTask.SHIPPING_SAVE_FAILED).run();
                    } else if (fragment.formLayout.getVisibility() == View.VISIBLE) {
                        BelritoApplication.instance.shippingAddress = BelritoApplication.instance.checkout.getShippingAddress();
                        fragment.addressSaved();
                    } else {
                        fragment.refreshShipping();
                    }
                });
                break;
            case 3:
            default:
                CommonLoginActivity activity = (CommonLoginActivity) target;
                activity.runOnUiThread(() -> {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.finish();
                });
        }
    }
}
