/*
 * Applies the result of creating a shipping address during checkout. A successful save is tracked
 * twice, once by customer email and once by the new address, and is then stored as the
 * application-wide shipping address. Where the flow goes next depends on whether an address
 * already existed and on the checkout activity's returnOnSave flag. A failed save is shown by
 * CheckoutAddressErrorTask in mode 1 on the UI thread, if the fragment is still attached.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.Objects;

import analytics.EventTracker;
import checkoutui.CheckoutAddressErrorTask;
import events.ShippingEvent;
import model.Customer;
import org.greenrobot.eventbus.EventBus;
import shopify.ShopifyModels;

public final class ShippingCheckoutTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Customer customer;
    public final Object[] results;

    public ShippingCheckoutTask(CommonShippingFragment fragment, boolean success, Customer customer,
            Object[] results) {
        this.fragment = fragment;
        this.success = success;
        this.customer = customer;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment fragment = this.fragment;
        boolean success = this.success;
        Customer customer = this.customer;
        Object[] results = this.results;
        Objects.requireNonNull(fragment);
        if (success == true) {

            String email = "";
            if (!TextUtils.isEmpty(customer.getEmail())) {
                email = customer.getEmail();
            }
            EventTracker.getInstance().trackAddressCreated(email);
            EventTracker.getInstance().trackNewAddress(
                    (ShopifyModels.Address) results[0]);

            CommonCheckoutActivity checkout = fragment.checkoutActivity;
            checkout.fromScreen = "MY_ACCOUNT";
            // The previous address has to be tested before it is overwritten, and every branch
            // overwrites it with results[0]. With no previous address and returnOnSave set, the
            // checkout goes back. With no previous address and returnOnSave clear, a "shipping"
            // ShippingEvent is posted and the screen stays. With an existing address, it always
            // goes back.
            if (BelritoApplication.instance.shippingAddress
                    == null) {
                if (((CommonCheckoutActivity) fragment.getActivity())
                        .returnOnSave) {
                    BelritoApplication.instance.shippingAddress =
                            (ShopifyModels.Address) results[0];
                    checkout.onBackPressed();
                } else {
                    BelritoApplication.instance.shippingAddress =
                            (ShopifyModels.Address) results[0];
                    EventBus.getDefault().post(new ShippingEvent("shipping"));
                }
            } else {
                BelritoApplication.instance.shippingAddress =
                        (ShopifyModels.Address) results[0];
                checkout.onBackPressed();
            }

        } else {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(
                        new CheckoutAddressErrorTask(fragment, results, 1));
            }
        }
    }
}
