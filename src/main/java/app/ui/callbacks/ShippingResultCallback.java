package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;

/**
 * Forwards the result of a shipping request to the UI thread.
 */
public final class ShippingResultCallback implements ResultListener {
    public final CommonShippingFragment fragment;
    public final shopify.ShopifyModels.MailingAddressInput cart;
    public final String couponCode;
    public final Customer settings;

    public ShippingResultCallback(CommonShippingFragment fragment, shopify.ShopifyModels.MailingAddressInput cart,
                                  String couponCode, Customer settings) {
        this.fragment = fragment;
        this.cart = cart;
        this.couponCode = couponCode;
        this.settings = settings;
    }

    @Override
    public void onResult(boolean isSuccess, Object[] obj) {
        // The result is handed to the UI thread along with the cart, coupon code and settings
        // captured at construction. Fragment views are touched only there. A detached fragment
        // has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingRequestRunnable(fragment, isSuccess, cart, couponCode, settings, obj));
        }
    }
}
