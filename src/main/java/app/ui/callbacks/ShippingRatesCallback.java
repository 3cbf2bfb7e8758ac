/*
 * Forwards a shipping-rates result to the UI thread: the fragment, token, address input, access
 * token and customer travel with the success flag and args into one ShippingRetryTask posted on
 * the fragment's activity.
 */
package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;
import shopify.ShopifyModels;

/**
 * Carries the token, address input, access token and customer, so the ShippingRetryTask sees the same
 * inputs on the UI thread.
 */
public final class ShippingRatesCallback implements ResultListener {

    public final CommonShippingFragment fragment;
    public final String token;
    public final ShopifyModels.MailingAddressInput addressInput;
    public final String accessToken;
    public final Customer customer;

    public ShippingRatesCallback(CommonShippingFragment fragment, String token, ShopifyModels.MailingAddressInput addressInput, String accessToken, Customer customer) {
        this.fragment = fragment;
        this.token = token;
        this.addressInput = addressInput;
        this.accessToken = accessToken;
        this.customer = customer;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonShippingFragment fragment = this.fragment;
        String token = this.token;
        ShopifyModels.MailingAddressInput addressInput = this.addressInput;
        String accessToken = this.accessToken;
        Customer customer = this.customer;
        // When the fragment has no activity, the result is dropped and no retry task runs.
        if (fragment.getActivity() != null) {
            // ShippingRetryTask takes success between token and addressInput, an order unlike this
            // constructor's.
            fragment.getActivity().runOnUiThread(new ShippingRetryTask(fragment, token, success, addressInput, accessToken, customer, args));
        }
    }
}
