/*
 * Each method hands its arguments to PageNavigator as they are, except that the page object is
 * cast to WebView. Any non-null object that is not a WebView throws ClassCastException there.
 */
package analytics;

import android.app.Activity;
import android.webkit.WebView;

import java.util.List;

/** The checkout page's links to the store's pages, opened as PageNavigator opens them. */
public final class ProductListNavigator {
    private ProductListNavigator() {
    }

    public static void openProduct(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        // fromWeb becomes PageNavigator's finish flag: when it is true, the activity closes once
        // the product screen has opened.
        PageNavigator.openProduct(activity, handle, url, visitedUrls, (WebView) webView, fromWeb);
    }

    public static void openCollection(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        // A null webView is accepted. If the store gives no collection, PageNavigator then opens
        // the address outside the page.
        PageNavigator.openCollection(activity, handle, url, visitedUrls, (WebView) webView, fromWeb);
    }

    public static void openLogin(Activity activity) {
        PageNavigator.openLogin(activity);
    }

    public static void openRegister(Activity activity) {
        PageNavigator.openRegister(activity);
    }
}
