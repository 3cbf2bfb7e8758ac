package activity.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;

/**
 * The chooser's hidden checkout page: once its contact step has loaded with local pickup chosen,
 * the page's pickup delivery option is chosen too.
 */
public final class CheckoutWebViewClient extends WebViewClient {
    public final CommonChooseAdressActivity activity;

    public CheckoutWebViewClient(CommonChooseAdressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.contains("step=contact_information") && BelritoApplication.instance.deliveryType != 0) {
            view.evaluateJavascript("document.querySelector(\"#checkout_id_delivery-pickup\").click()", null);
        }
    }
}
