package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;
import shopify.ShopifyModels;

/**
 * Carries the name, customer input, key and customer state, so the ShippingRetryTask sees the same
 * inputs on the UI thread.
 */
public final class ShippingRatesCallback implements ResultListener {

    public final CommonShippingFragment fragment;
    public final String name;
    public final ShopifyModels.MailingAddressInput request;
    public final String key;
    public final Customer state;

    public ShippingRatesCallback(CommonShippingFragment fragment, String name, ShopifyModels.MailingAddressInput request, String key, Customer state) {
        this.fragment = fragment;
        this.name = name;
        this.request = request;
        this.key = key;
        this.state = state;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonShippingFragment fragment = this.fragment;
        String name = this.name;
        ShopifyModels.MailingAddressInput request = this.request;
        String key = this.key;
        Customer state = this.state;
        // A detached fragment has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingRetryTask(fragment, name, success, request, key, state, args));
        }
    }
}
