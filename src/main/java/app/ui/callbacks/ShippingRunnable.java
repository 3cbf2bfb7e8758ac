/*
 * Applies a saved shipping address to the checkout flow. On success it records the customer's
 * email and the address with the event tracker and resets the shipping method. When the
 * application has no shipping address yet, it stores this one and posts ShippingEvent("shipping").
 * Otherwise it sends the address to CheckoutService with an AddressUpdateCallback. On failure it
 * runs AddressErrorTask with kind 1 on the UI thread if the fragment is attached.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import model.Customer;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.CheckoutService;
import analytics.EventTracker;
import events.ShippingEvent;

public final class ShippingRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Customer customer;
    public final Object[] args;

    public ShippingRunnable(CommonShippingFragment commonShippingFragment, boolean success, Customer customer, Object[] args) {
        this.fragment = commonShippingFragment;
        this.success = success;
        this.customer = customer;
        this.args = args;
    }

    @Override
    public final void run() {
        final CommonShippingFragment fragment = this.fragment;
        final boolean success = this.success;
        final Customer customer = this.customer;
        final Object[] results = this.args;
        if (success) {
            String email = "";
            // customer must be non-null on success. TextUtils.isEmpty covers both a null and an
            // empty email, and either case keeps the default value.
            if (!TextUtils.isEmpty(customer.getEmail())) {
                email = customer.getEmail();
            }
            EventTracker.getInstance().setEmail(email);
            EventTracker.getInstance().setShippingAddress((shopify.ShopifyModels.Address) results[0]);
            // The method is reset before the branch, so both the first-address path and the update
            // path start with no chosen method.
            fragment.checkoutState.shippingMethod = "";
            if (BelritoApplication.instance.shippingAddress == null) {
                BelritoApplication.instance.shippingAddress = (shopify.ShopifyModels.Address) results[0];
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShippingEvent("shipping"));
                // Returning here skips the update call: a first address is only stored and
                // announced.
                return;
            }
            // results[0] must hold the address.
            CheckoutService.updateShippingAddress((shopify.ShopifyModels.Address) results[0], new AddressUpdateCallback(fragment, results));
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new addressui.AddressErrorTask(fragment, results, 1));
        }
    }
}
