package activity.callbacks

import action.AddFirstVariantToCartEvent
import analytics.AppUtils
import analytics.RealmQueries
import android.app.AlertDialog
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.checkout.request.CheckoutService
import com.belrito.base.activity.BaseProductDetailActivity
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * Opens the store links of a product's description in the app, a loading dialog shown meanwhile. A collection
 * (/collections/<handle>) is asked from the store and opens as its list, "all" as every product, and one the store
 * doesn't give in the browser (ProductDetailDismissRunnable). A cart link's product, asked from the store when not
 * stored, goes through ProductBasketRunnable: /cart/<id>:<quantity> puts it in the basket and opens the basket,
 * /cart/add?id=<id>&quantity=<n> adds it in that quantity. /cart/add without an id adds the open product
 * (AddFirstVariantToCartEvent). Other links, and a product the store doesn't have, open in the browser.
 */
class DescriptionLinkClient(private val activity: BaseProductDetailActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request!!.url
        val segments = uri.pathSegments
        val handle = if (segments.size == 2) segments[1] else null
        if (handle != null && segments[0] == "collections") {
            val dialog = loadingDialog()
            if (handle == "all") {
                ProductDetailDismissRunnable(dialog, false, handle, activity, uri).run()
            } else {
                CheckoutService.queryCollection(handle) { found ->
                    activity.runOnUiThread(ProductDetailDismissRunnable(dialog, found, handle, activity, uri))
                }
            }
        } else if (handle != null && segments[0] == "cart") {
            val direct = handle != "add"
            val id = if (direct) handle.substringBefore(':') else uri.getQueryParameter("id")
            val product = id?.let { RealmQueries.findProduct(Realm.getDefaultInstance(), AppUtils.toProductGid(it)) }
            val quantity = uri.getQueryParameter("quantity")?.toIntOrNull() ?: 1
            if (id == null) {
                EventBus.getDefault().post(AddFirstVariantToCartEvent())
            } else if (product != null) {
                ProductBasketRunnable(loadingDialog(), direct, id, activity, product.handle, quantity).run()
            } else {
                val dialog = loadingDialog()
                CheckoutService.fetchInBatches(arrayListOf(AppUtils.toProductGid(id))) {
                    val fetched = RealmQueries.findProduct(Realm.getDefaultInstance(), AppUtils.toProductGid(id))
                    if (fetched != null) ProductBasketRunnable(dialog, direct, id, activity, fetched.handle, quantity).run()
                    else { dialog.dismiss(); activity.openUri(uri) }
                }
            }
        } else {
            activity.openUri(uri)
        }
        return true
    }

    private fun loadingDialog(): AlertDialog = AppUtils.createLoadingDialog(activity).apply { show() }
}
