package app.ui.callbacks;

import android.webkit.WebView;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The shipping step's checkout page: its steps as ShippingWebViewClient handles them, and each
 * loaded page's e-mail read back (ShippingWebValueCallback).
 */
public class ShippingPageClient extends ShippingWebViewClient {
    public ShippingPageClient(CommonShippingFragment fragment) {
        super(fragment);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript("(function(){var e=document.querySelector('#checkout_email');return e?e.value:'';})()",
                new ShippingWebValueCallback(new ScriptHandler(this)));
    }

    /** Reads back what the page's script gave; client is the page's client. */
    public static final class ScriptHandler {
        public final ShippingPageClient client;

        public ScriptHandler(ShippingPageClient client) {
            this.client = client;
        }
    }
}
