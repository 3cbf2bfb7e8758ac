/*
 * Drives the in-app cart and checkout WebView. When a page starts, the progress bar is shown and
 * the back and forward icons are tinted by history. When a page finishes, the bar is hidden, the
 * view scrolls once to a configured element, the activity finishes if the plain cart page returns,
 * and checkout polling starts. Links with external schemes go to other apps through VIEW intents.
 * When native link handling is on, product, collection, login, register and blog links open native
 * screens instead. While stopped is true, no checkout fetch or order-placed runnable is started.
 */
package analytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import events.CartUpdateEvent;
import io.realm.Realm;
import links.UrlMatcher;
import app.checkout.request.CheckoutService;
import com.belrito.R;
import web.UrlPatternChecker;

public class CartWebViewClient extends WebViewClient {
    public Activity activity;
    /**
     * Built once at construction from the shop domain in the default Realm. onPageFinished closes
     * the activity only when a finished URL equals this exactly, so /cart?x=1 does not match.
     */
    public String cartUrl = "https://" + RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain() + "/cart";
    public ImageView forwardButton;
    public ImageView backButton;
    public static final int DEFAULT_STATE = 0;
    /**
     * Counts scrolls done since the last payment-method step; the scroll to the configured
     * selector runs only while this is 0.
     */
    public int stepCount = 0;
    /**
     * Set when an mclient.alipay.com page finishes; while true, alipays links skip the first
     * branch of shouldOverrideUrlLoading.
     */
    public boolean alipayRedirecting = false;
    public ArrayList<String> excludedPaths = new ArrayList<>();
    public ShopneyProgressBar progressBar;
    public boolean stopped = false;

    public CartWebViewClient(
            Activity activity,
            ShopneyProgressBar progressBar,
            ImageView backButton,
            ImageView forwardButton,
            LinearLayout bottomBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    /**
     * Either broadcasts a CartUpdateEvent on the EventBus or, when settings say not to, runs
     * OrderPlacedRunnable on the UI thread. The stopped check applies only to the second path.
     */
    public final void refreshCart() {
        if (RealmQueries.getAppSettings(Realm.getDefaultInstance()).shouldPostCartEvent()) {
            EventBus.getDefault().post(new CartUpdateEvent());
        } else if (!stopped) {
            activity.runOnUiThread(new OrderPlacedRunnable(this, 7));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);

        // Reaching the payment-method step resets the counter, so the scroll runs again each time
        // that step loads.
        if (url.contains("step=payment_method")) {
            stepCount = 0;
        }

        if (stepCount == 0) {
            String scrollId = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getScrollSelector();
            // A selector starting with "." is treated as a class name and the first matching
            // element is used. Anything else is treated as an id, with a leading "#" stripped.
            if (scrollId != null && !TextUtils.isEmpty(scrollId)) {
                if (scrollId.startsWith(".")) {
                    // replaceFirst takes a regex, and "." there drops the first character, which
                    // is the leading dot: ".order-summary" becomes
                    // getElementsByClassName('order-summary').
                    String jsCall = "javascript:scrollTo(0,document.getElementsByClassName('" + scrollId.replaceFirst(".", "") + "')[0].offsetTop);";
                    view.loadUrl(jsCall);
                } else {
                    String jsCall = "javascript:scrollTo(0,document.getElementById('" + scrollId.replaceFirst("#", "") + "').offsetTop);";
                    view.loadUrl(jsCall);
                }
                // Only a non-empty selector bumps the counter, so with none configured every
                // finished page checks the settings again.
                stepCount += 1;
            }
        }
        if (url.contains("https://mclient.alipay.com")) {
            alipayRedirecting = true;
            // AlipayRedirectResetRunnable is posted to this thread's looper and runs 5000 ms
            // later.
            new Handler().postDelayed(new AlipayRedirectResetRunnable(this, 4), 5000);
        }
        if (url.equals(cartUrl)) {
            activity.finish();
        }

        // A thank-you page starts checkout polling after 2 s. Any other page re-fetches the
        // current checkout when one with an id exists, and CheckoutCallbackWrapper schedules the
        // same poll after a successful fetch.
        if (url.contains("thank_you")) {
            new Handler(Looper.getMainLooper()).postDelayed(new webtasks.CheckoutReadyPollRunnable(this, 4), 2000);
        } else {
            if (BelritoApplication.instance.checkout != null &&
                    BelritoApplication.instance.checkout.getId() != null && !stopped) {
                CheckoutService.fetchCheckoutById(BelritoApplication.instance.checkout.getId(), new CheckoutCallbackWrapper(this));
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, favicon);
        // Each icon is tinted color_26 when that direction has history and base_selected when it
        // has none.
        if (webView.canGoBack()) {
            backButton.setColorFilter(ContextCompat.getColor(activity, R.color.color_26), PorterDuff.Mode.SRC_IN);
        } else {
            backButton.setColorFilter(ContextCompat.getColor(activity, R.color.base_selected), PorterDuff.Mode.SRC_IN);
        }

        if (webView.canGoForward()) {
            forwardButton.setColorFilter(ContextCompat.getColor(activity, R.color.color_26), PorterDuff.Mode.SRC_IN);
        } else {
            forwardButton.setColorFilter(ContextCompat.getColor(activity, R.color.base_selected), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // With the flag clear, an alipays link is opened through a VIEW intent and then still
        // given the default handling; if no activity takes it, only the default handling runs.
        // With the flag set, such a link falls to the next branch.
        if (UrlPatternChecker.matches(request, "alipays://platformapi/startApp") && !alipayRedirecting) {
            Uri uri = request.getUrl();
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(uri);
                activity.startActivity(viewIntent);
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        } else if (!URLUtil.isNetworkUrl(request.getUrl().toString())) {
            Uri uri = request.getUrl();
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(uri);
                activity.startActivity(viewIntent);
            } catch (Exception e) {
            }
            return true;
        } else {
            if (RealmQueries.getAppSettings(Realm.getDefaultInstance()).isNativeLinkHandlingEnabled()) {
                // The last path segment is taken as the handle: /products/blue-shirt opens product
                // blue-shirt natively. Returning true cancels the WebView load. Paths listed in
                // excludedPaths stay in the WebView.
                if (AppUtils.hasPathSegment(request.getUrl(), "products") &&
                        !UrlMatcher.isExcluded(request, excludedPaths)) {

                    String lastPathSegment = request.getUrl().getLastPathSegment();
                    ProductListNavigator.openProduct(activity, lastPathSegment, request.getUrl().toString(), excludedPaths, view, false);
                    return true;
                } else if (AppUtils.hasPathSegment(request.getUrl(), "collections") &&
                        !UrlMatcher.isExcluded(request, excludedPaths)) {

                    String lastPathSegment = request.getUrl().getLastPathSegment();
                    ProductListNavigator.openCollection(activity, lastPathSegment, request.getUrl().toString(), excludedPaths, null, false);
                    return true;
                } else if (UrlPatternChecker.matches(request, "/account/login")) {
                    ProductListNavigator.openLogin(activity);
                    return true;
                } else if (UrlPatternChecker.matches(request, "/account/register")) {
                    ProductListNavigator.openRegister(activity);
                    return true;
                } else if (UrlPatternChecker.matches(request, "/blogs")) {
                    AppUtils.openBlog(request.getUrl(), activity, Boolean.FALSE);
                    return true;
                }
            }
        }
        // Anything not handled above, including every network link when native handling is off,
        // gets WebViewClient's default handling.
        return super.shouldOverrideUrlLoading(view, request);
    }

}
