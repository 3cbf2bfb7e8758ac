/*
 * Applies the result of saving an edited address from the account screen. On success it tracks the
 * edit with the customer's email and marks the checkout activity's source as MY_ACCOUNT. It stores
 * the returned address as both the fragment's current address and the application-wide shipping
 * address, then goes back. On failure, AddressErrorTask in mode 1 shows the results on the UI
 * thread.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import addressui.AddressErrorTask;
import analytics.EventTracker;
import model.Customer;
import shopify.ShopifyModels;

public final class ShippingAccountTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Customer customer;
    public final Object[] results;

    public ShippingAccountTask(CommonShippingFragment fragment, boolean success, Customer customer,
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
            // A customer with a null or empty email is tracked with an empty string, so the
            // tracker never gets null.
            String email = "";
            if (!TextUtils.isEmpty(customer.getEmail())) {
                email = customer.getEmail();
            }
            EventTracker.getInstance().trackAddressEdited(email);

            fragment.checkoutActivity.fromScreen = "MY_ACCOUNT";
            // On success, results[0] must hold the saved address, since both fields take it with a
            // cast.
            fragment.currentAddress = BelritoApplication.instance.shippingAddress = (ShopifyModels.Address) results[0];
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new AddressErrorTask(fragment, results, 1));
        }
    }
}
