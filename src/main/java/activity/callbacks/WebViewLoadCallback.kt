/*
 * Fills a web view from a load result. Success posts the results to the main looper in a
 * WebViewRunnable with the constant 2, and failure falls back to loading the stored html after
 * AppUtils.prepareHtml.
 */
package activity.callbacks

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import analytics.AppUtils
import analytics.RealmQueries
import app.checkout.request.ResultCallback
import io.realm.Realm
import webtasks.WebViewRunnable

class WebViewLoadCallback(
    private val webView: WebView,
    private val html: String
) : ResultCallback {
    override fun onResult(success: Boolean, vararg results: Any?) {
        if (success) {
            Handler(Looper.getMainLooper()).post(WebViewRunnable(webView, results, 2))
        } else {
            webView.let {
                // The https base on the shop's domain lets relative links and resources in the
                // html resolve against the shop.
                it.loadDataWithBaseURL(
                    "https://" + RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain(),
                    AppUtils.prepareHtml(html),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }
    }
}
