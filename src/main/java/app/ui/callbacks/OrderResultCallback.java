/*
 * Receives an orders request result and moves it to the UI thread as an OrderAdapterTask, with the
 * order connection given at construction as the fallback data.
 */
package app.ui.callbacks;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.belrito.base.fragment.CommonOrderFragment;

import app.checkout.request.ResultCallback;

public class OrderResultCallback implements ResultCallback {
    public final CommonOrderFragment fragment;
    public final shopify.ShopifyModels.OrderConnection orders;

    public OrderResultCallback(CommonOrderFragment fragment, shopify.ShopifyModels.OrderConnection orders) {
        this.fragment = fragment;
        this.orders = orders;
    }

    @Override
    public void onResult(boolean success,  @Nullable Object... results) {
        // A fragment with no activity drops the result, since no UI thread is reachable.
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            shopify.ShopifyModels.OrderConnection orders = this.orders;
            activity.runOnUiThread(new OrderAdapterTask(this, success, results, orders));
        }
    }
}
