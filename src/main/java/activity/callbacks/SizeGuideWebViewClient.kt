/*
 * Runs the size guide's web view, showing a progress dialog as each page starts and closing it
 * when the page finishes. While the stored theme settings enable web navigation, store links are
 * sent to native screens instead of loading. onPageStarted checks pages as they begin loading, and
 * shouldOverrideUrlLoading checks requests before they load, each in its own order. Product and
 * collection links go to PageNavigator with the activity's visitedUrls and the web view, unless
 * that list already holds them. When no rule applies, the default WebViewClient handling runs.
 */
package activity.callbacks

import analytics.AppUtils
import analytics.PageNavigator
import analytics.RealmQueries
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belrito.base.activity.SizeGuideActivity
import com.belrito.base.view.ObservableWebView
import io.realm.Realm
import navigation.ActivityLauncher
import urlchecks.UrlPatternChecker
import urllists.UrlMatcher

open class SizeGuideWebViewClient(
    private val activity: SizeGuideActivity,
    private val dialog: AlertDialog,
    private val webView: ObservableWebView
) : WebViewClient() {
    /**
     * Dismisses the dialog that onPageStarted showed.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        dialog.dismiss()
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        dialog.show()
        var preventDefault = false

        // Checks are taken in order, and the first match wins (the basket by a "cart" path segment). Product and
        // collection URLs already in visitedUrls fall through to normal loading.
        if (RealmQueries.getThemeSettings(Realm.getDefaultInstance()).isWebNavigationEnabled()) {
            if (url.contains("/account/login")) {
                PageNavigator.openLogin(activity)
                // Login and register finish the size guide after opening their screen, while the
                // basket, product and collection routes keep it open.
                activity.finish()
                preventDefault = true
            } else if (url.contains("/account/register")) {
                PageNavigator.openRegister(activity)
                activity.finish()
                preventDefault = true
            } else if (AppUtils.hasPathSegment(Uri.parse(url), "cart")) {
                ActivityLauncher.start(
                    activity.currentContext(),
                    AppUtils.getActivityClass("basket", false)
                )
                preventDefault = true
            } else if (AppUtils.hasPathSegment(
                    Uri.parse(url),
                    "products"
                ) && !activity.visitedUrls.contains(url)
            ) {
                // lastPathSegment gives the handle, for example red-shirt for a path of
                // /products/red-shirt.
                val productHandle = Uri.parse(url).lastPathSegment
                PageNavigator.openProduct(activity, productHandle, url, activity.visitedUrls, webView, false)
                preventDefault = true
            } else if (AppUtils.hasPathSegment(
                    Uri.parse(url),
                    "collections"
                ) && !activity.visitedUrls.contains(url)
            ) {
                val collectionHandle = Uri.parse(url).lastPathSegment
                PageNavigator.openCollection(activity, collectionHandle, url, activity.visitedUrls, webView, false)
                preventDefault = true
            }
        }

        // The default start handling runs only for URLs that no rule took over.
        if (!preventDefault) {
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Returning true stops the web view from loading the request. handled turns true only when a
     * rule matches, so with web navigation off every request gets the default result.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var handled = false
        RealmQueries.getThemeSettings(Realm.getDefaultInstance()).apply { if (isWebNavigationEnabled()) {
            // After request!! the compiler treats request as non-null, so the later branches use
            // it without further assertions.
            if (UrlPatternChecker.pathContains(
                    request!!,
                    "/cart/add"
                )
            ) {
                // Add-to-cart paths are consumed without opening any screen, and this check runs
                // ahead of the plain /cart rule below.
                handled = true
            } else if (AppUtils.hasPathSegment(request.url, "products") &&
                !UrlMatcher.isListed(request, activity.visitedUrls)
            ) {
                PageNavigator.openProduct(
                    activity,
                    request.url.lastPathSegment,
                    request.url.toString(),
                    activity.visitedUrls,
                    webView,
                    false
                )

                handled = true
            } else if (AppUtils.hasPathSegment(request.url, "collections") &&
                !UrlMatcher.isListed(request, activity.visitedUrls)
            ) {
                PageNavigator.openCollection(
                    activity,
                    request.url.lastPathSegment,
                    request.url.toString(),
                    activity.visitedUrls,
                    webView,
                    false
                )
                handled = true
            } else if (UrlPatternChecker.pathContains(
                    request,
                    "/account/login"
                )
            ) {
                PageNavigator.openLogin(activity)
                handled = true
            } else if (UrlPatternChecker.pathContains(
                    request,
                    "/account/register"
                )
            ) {
                PageNavigator.openRegister(activity)
                handled = true
            } else if (UrlPatternChecker.pathContains(
                    request,
                    "/cart"
                )
            ) {
                ActivityLauncher.start(
                    activity.currentContext(),
                    AppUtils.getActivityClass("basket", false)
                )
                handled = true
            } else if (UrlPatternChecker.pathContains(
                    request,
                    "/blogs"
                )
            ) {
                AppUtils.openBlogLink(request.url, activity, false)
                handled = true
            }
        } }

        return if (handled) true
        else super.shouldOverrideUrlLoading(view, request)
    }
}
