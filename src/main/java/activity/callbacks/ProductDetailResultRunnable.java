/*
 * Wraps a product detail outcome as a Runnable so it can be posted to the screen's UI thread
 * before reaching the callback.
 */
package activity.callbacks;

import analytics.BooleanCallback;

import com.belrito.base.activity.CustomizeProductDetailActivity;

/** Hands a product detail result to its callback on the screen's UI thread. */
public final class ProductDetailResultRunnable implements Runnable {
    public final CustomizeProductDetailActivity activity;
    public final boolean success;
    public final BooleanCallback callback;

    public ProductDetailResultRunnable(CustomizeProductDetailActivity activity, boolean success, BooleanCallback callback) {
        this.activity = activity;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback gets only the flag, and no error detail reaches it.
        callback.onResult(success);
    }
}
