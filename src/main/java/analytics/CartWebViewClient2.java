/*
 * WebView client for the cart and checkout pages. It shows and hides a progress bar around page
 * loads, injects a one-time scroll to a configured element, reacts to thank-you pages and pending
 * checkouts, and routes links: non-web schemes go to external apps, while product, collection,
 * login, register and blog links open native screens when native link handling is on. Settings are
 * read from the default Realm on each use, and the flags loggedInHandled, scrollCount and
 * alipayStarted carry over between page loads handled by one client.
 */
package analytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;

import activity.callbacks.HideProgressRunnable;
import app.core.ListenerAdapter;
import app.checkout.request.CheckoutService;
import common.ResultView;
import events.CartRefreshEvent;
import runnables.AlipayTimeoutRunnable;
import urlcheck.UrlPatternChecker;
import urlfilter.UrlMatcher;

public class CartWebViewClient2 extends WebViewClient implements ResultView {
    public static final int NO_FLAGS = 0;
    /**
     * Set by refreshOnLogin once a logged-in user has triggered a cart refresh; from then on
     * onPageFinished stops refetching the checkout.
     */
    public boolean loggedInHandled = false;
    public String cartUrl = "https://"
            + RealmQueries.shopSettings(io.realm.Realm.getDefaultInstance()).getDomain() + "/cart";
    public Activity activity;
    /**
     * Scroll injection happens only while this is 0; reaching the payment-method step resets it so
     * that page scrolls again.
     */
    public int scrollCount = 0;
    public ShopneyProgressBar progressBar;
    /**
     * Set when a page on the payment host starts loading; while true, the first branch of
     * shouldOverrideUrlLoading is skipped and app-scheme links fall through to the later checks.
     */
    public boolean alipayStarted = false;
    /**
     * Passed to the URL matcher and the native openers; it starts empty.
     */
    public ArrayList<String> excludedPaths = new ArrayList<>();

    public CartWebViewClient2(Activity activity, ShopneyProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Logged-in state comes from the app settings: when logged in, a CartRefreshEvent goes out on
     * the default EventBus and the login is marked handled; otherwise a
     * CheckoutProgressHideRunnable is run on the UI thread.
     */
    public final void refreshOnLogin() {
        boolean isLoggedIn = RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isLoggedIn();
        if (isLoggedIn) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CartRefreshEvent());
            loggedInHandled = true;
        } else {
            activity.runOnUiThread(new CheckoutProgressHideRunnable(this, 4));
        }
    }

    /**
     * Shows the bar if there is one, then runs HideProgressRunnable for this client on the main
     * looper after 2000 ms.
     */
    public final void showProgressDelayed() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new HideProgressRunnable(this, 3), 2000);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The payment-method step re-arms the one-time scroll so the selector is applied again on
        // that page.
        if (url.contains("step=payment_method")) {
            scrollCount = 0;
        }
        if (scrollCount == 0) {
            String selector =
                    RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).getScrollSelector();
            // A selector starting with '.' is taken as a class name and scrolls to the first
            // element with that class; anything else is taken as an id with a leading '#' removed,
            // e.g. '.summary' becomes getElementsByClassName('summary')[0] and '#total' becomes
            // getElementById('total').
            if (selector != null && TextUtils.isEmpty(selector) == false) {
                if (selector.startsWith(".")) {
                    view.loadUrl(
                            "javascript:scrollTo(0,document.getElementsByClassName('"
                                    + selector.replaceFirst(".", "")
                                    + "')[0].offsetTop);");
                } else {
                    view.loadUrl("javascript:scrollTo(0,document.getElementById('"
                            + selector.replaceFirst("#", "")
                            + "').offsetTop);");
                }
                // Counted only when a selector was injected, so with no selector scrollCount stays
                // 0 and each later page checks again.
                scrollCount++;
            }
        }
        // A thank-you URL shows the progress bar, which hides two seconds later; otherwise, if a
        // checkout with an id exists and login has not been handled, that checkout is fetched
        // again with this client as the result view.
        if (url.contains("thank_you") || url.contains("thank-you")) {
            showProgressDelayed();
        } else if (BelritoApplication.instance.checkout != null
                && BelritoApplication.instance.checkout.getId() != null
                && !loggedInHandled) {
            CheckoutService.fetchCheckoutById(
                    BelritoApplication.instance.checkout.getId(), new ListenerAdapter(this));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String alipayUrl = "https://mclient.alipay.com";
        // Loading the payment host sets alipayStarted and schedules AlipayTimeoutRunnable after
        // 5000 ms on the looper of the calling thread, which for WebView callbacks is the UI
        // thread.
        if (url.contains(alipayUrl)) {
            alipayStarted = true;
            new Handler().postDelayed(new AlipayTimeoutRunnable(this, 5), 5000);
        }
        // Returning to the exact cart URL closes this screen instead of showing the cart inside
        // the web view.
        if (url.equals(cartUrl)) {
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // An app-scheme payment link seen before the payment host has loaded goes to an external
        // app; component and selector are cleared so the intent resolves only by its data and the
        // BROWSABLE category, and a failed launch is ignored.
        if (UrlPatternChecker.matches(request, "alipays://platformapi/startApp")
                && !alipayStarted) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (!URLUtil.isNetworkUrl(request.getUrl().toString())) {
            // Any other URL that is not http or https, such as tel: or a custom scheme, is opened
            // the same way and the web view does not load it.
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isNativeLinkHandlingEnabled()) {
            if (AppUtils.hasPathSegment(request.getUrl(), "products")
                    && !UrlMatcher.isExcluded(request, excludedPaths)) {
                String productId = request.getUrl().getLastPathSegment();
                ProductListNavigator.openProduct(
                        activity,
                        productId,
                        request.getUrl().toString(),
                        excludedPaths,
                        null,
                        false);
                return true;
            } else if (AppUtils.hasPathSegment(request.getUrl(), "collections")
                    && !UrlMatcher.isExcluded(request, excludedPaths)) {
                String collectionId = request.getUrl().getLastPathSegment();
                ProductListNavigator.openCollection(
                        activity,
                        collectionId,
                        request.getUrl().toString(),
                        excludedPaths,
                        null,
                        false);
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
            } else {
                // Unmatched URLs keep the default WebView handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
