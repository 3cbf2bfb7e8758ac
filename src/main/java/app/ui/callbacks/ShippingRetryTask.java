package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.AppUtils;
import app.checkout.request.AddressUpdateQuery;
import app.checkout.request.AddressUpdateHandler;
import model.Customer;
import graphql.GraphCall;
import shopify.ShopifyModels;

/**
 * Holds everything captured at construction, but run reads the fragment's currentAddress when it
 * runs, not when the task is built.
 */
public final class ShippingRetryTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final String couponCode;
    public final boolean isValid;
    public final ShopifyModels.MailingAddressInput request;
    public final String email;
    public final Customer address;
    public final Object[] results;

    public ShippingRetryTask(CommonShippingFragment fragment, String couponCode, boolean isValid,
            ShopifyModels.MailingAddressInput request, String email, Customer address,
            Object[] results) {
        this.fragment = fragment;
        this.couponCode = couponCode;
        this.isValid = isValid;
        this.request = request;
        this.email = email;
        this.address = address;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment fragment = this.fragment;
        String couponCode = this.couponCode;
        boolean isValid = this.isValid;
        ShopifyModels.MailingAddressInput request = this.request;
        String email = this.email;
        Customer address = this.address;
        Object[] results = this.results;
        // Only a non-null coupon code marked valid sends the address update, with the result going
        // to ShippingUpdateCallback. Otherwise the results are shown on the UI thread, and nothing
        // happens if the fragment is detached.
        if (couponCode != null && isValid) {
            ShopifyModels.Mutation customerRequest = ShopifyModels.mutation(AppUtils.getMutationContext(),
                    new AddressUpdateQuery(email,
                            fragment.currentAddress, request));
            ShippingUpdateCallback callback = new ShippingUpdateCallback(fragment, address);
            GraphCall loader = BelritoApplication.instance.graphClient().mutateGraph(customerRequest);
            AddressUpdateHandler mutationCallback = new AddressUpdateHandler(customerRequest, callback);
            ((GraphCall) loader).enqueue(mutationCallback);
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingUiUpdater(fragment, results,  1));
        }
    }
}
