/*
 * Keeps two untyped values whose meaning depends on which callback fires. The two-argument
 * onResult handles an address lookup for the address chooser. The one-argument onResult relays a
 * success flag to the product detail screen on the UI thread. invoke reports an audio decoder
 * release to an AnalyticsListener. Each instance is built for one of these uses, and any other
 * method fails at its casts.
 */
package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;

import analytics.BooleanCallback;
import app.checkout.request.CheckoutService;
import app.checkout.request.ResultListener;

import activity.callbacks.AddressCheckoutCallback;
import activity.callbacks.ProductDetailResultRunnable;

import dispatch.ActivityResultTask;

import shopify.ShopifyModels;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class AddressSelectionForwarder implements ListenerSet.Event, ResultListener, BooleanCallback {
    public final Object first;
    public final Object second;

    public AddressSelectionForwarder(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
        CommonChooseAdressActivity addressActivity = (CommonChooseAdressActivity) this.first;
        String addressId = (String) this.second;
        if (success) {
            // On success, result[0] must be a ShopifyModels.Address. It becomes the shipping
            // address before the selection or checkout step runs.
            BelritoApplication.instance.shippingAddress = (ShopifyModels.Address) result[0];
            // The shipping address is already replaced at this point. In checkout, the checkout
            // query is rebuilt before enqueueWithRetry runs AddressCheckoutCallback; outside
            // checkout, the id is simply selected.
            if (!addressActivity.isCheckoutActive()) {
                addressActivity.selectAddress(addressId);
            } else {
                CheckoutService.buildCurrentCheckoutQuery();
                CheckoutService.enqueueWithRetry(addressActivity, new AddressCheckoutCallback(addressActivity, addressId));
            }
        } else {
            // On failure the shipping address is left as it was, and the raw result array goes to
            // ActivityResultTask with the constant 2 on the UI thread.
            addressActivity.runOnUiThread(new ActivityResultTask(addressActivity, result, 2));
        }
    }

    @Override
    public void onResult(boolean success) {

        CustomizeProductDetailActivity productDetailActivity = (CustomizeProductDetailActivity) this.first;
        // In this role second is a caller-supplied BooleanCallback, which
        // ProductDetailResultRunnable receives along with the success flag.
        BooleanCallback booleanCallback = (BooleanCallback) this.second;
        productDetailActivity.runOnUiThread(new ProductDetailResultRunnable(productDetailActivity, success, booleanCallback));

    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        // Here second must be a String, passed as the decoder name argument.
        String status = (String) this.second;
        ((AnalyticsListener) listener).onAudioDecoderReleased(eventTime, status);
    }
}
