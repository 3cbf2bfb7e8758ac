/*
 * Watches page loads in the shipping fragment's checkout web view and reacts to step markers in
 * the URL. Reaching the payment or shipping-method step hides the activity's loading view and
 * posts ShippingStepEvent("shipping"). Reaching the contact-information step runs a script that
 * clicks the delivery-pickup element. Once the script returns, DeliveryPickupRunnable runs on the
 * UI thread. Any exception in this handling is swallowed.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import events.ShippingStepEvent;
import activity.callbacks.DeliveryPickupRunnable;
import org.greenrobot.eventbus.EventBus;

public class ShippingWebViewClient extends WebViewClient {
    public final CommonShippingFragment fragment;

    public ShippingWebViewClient(CommonShippingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // Matching uses contains, so the marker may appear anywhere in the URL, for example in
            // a query string with further parameters after it.
            if (url.contains("step=payment") || url.contains("step=shipping_method")) {
                if (fragment.getActivity() == null) {
                    return;
                }
                ((CommonCheckoutActivity) this.fragment.getActivity()).loadingView.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShippingStepEvent("shipping"));
            } else if (url.contains("step=contact_information")) {
                if (this.fragment.webView != null) {
                    String script = "document.querySelector(\"#checkout_id_delivery-pickup\").click()";
                    // The script's return value is ignored; its arrival only triggers the next
                    // step. Inside the callback, this refers to the anonymous ValueCallback, which
                    // is what DeliveryPickupRunnable receives along with kind 2.
                    this.fragment.webView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new DeliveryPickupRunnable(this, 2));
                            }
                        }
                    });
                }
            }
            // This call sits inside the try, so the early return or any exception above skips it.
            super.onPageFinished(view, url);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Both overrides only delegate to the default WebViewClient behaviour.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }
}
