package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;

/**
 * Forwards the result of a shipping request to the UI thread.
 */
public final class ShippingResultCallback implements ResultListener {
    public final CommonShippingFragment fragment;
    public final shopify.ShopifyModels.MailingAddressInput addressInput;
    public final String accessToken;
    public final Customer customer;

    public ShippingResultCallback(CommonShippingFragment fragment, shopify.ShopifyModels.MailingAddressInput addressInput,
                                  String accessToken, Customer customer) {
        this.fragment = fragment;
        this.addressInput = addressInput;
        this.accessToken = accessToken;
        this.customer = customer;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        // The result is handed to the UI thread along with the address input, access token and customer
        // captured at construction. Fragment views are touched only there. A detached fragment
        // has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingRequestRunnable(fragment, success, addressInput, accessToken, customer, results));
        }
    }
}
