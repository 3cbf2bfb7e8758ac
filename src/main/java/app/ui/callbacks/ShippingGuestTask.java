/*
 * Applies the result of saving a guest address. On success it tracks the edit with the customer's
 * email and clears the checkout activity's source marker. It stores the returned address as both
 * the fragment's current address and the application-wide shipping address, then goes back. On
 * failure, GuestAddressErrorTask in mode 2 shows the results on the UI thread if the fragment is
 * still attached.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.EventTracker;
import guestui.GuestAddressErrorTask;
import model.Customer;
import shopify.ShopifyModels;

public final class ShippingGuestTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Customer customer;
    public final Object[] results;

    public ShippingGuestTask(CommonShippingFragment fragment, boolean success, Customer customer,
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
        if (success) {
            String email = "";
            // A null or empty customer email is tracked as an empty string. results[0] must hold
            // the saved address on success.
            if (!TextUtils.isEmpty(customer.getEmail())) {
                email = customer.getEmail();
            }
            EventTracker.getInstance().trackAddressEdited(email);

            // Unlike the account flow, the source marker becomes an empty string rather than
            // MY_ACCOUNT.
            fragment.checkoutActivity.fromScreen = "";
            fragment.currentAddress = BelritoApplication.instance.shippingAddress = (ShopifyModels.Address) results[0];
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    new GuestAddressErrorTask(fragment, results, 2));
        }
    }
}
