/*
 * Closes the dialog, then either puts the product in the basket directly or hands off to the
 * activity's addToCart. The direct path adds one unit under the product's gid, posts a
 * BasketChangedEvent on the default EventBus so subscribers can refresh, and opens the basket.
 * handle and quantity matter only on the other path.
 */
package activity.callbacks

import analytics.AppUtils
import android.app.AlertDialog
import android.content.Intent
import com.belrito.BelritoApplication
import com.belrito.base.activity.BaseProductDetailActivity
import events.BasketChangedEvent

class ProductBasketRunnable(
    private val dialog: AlertDialog,
    private val addToBasket: Boolean,
    private val productId: String,
    private val activity: BaseProductDetailActivity,
    private val handle: String,
    private val quantity: Int
) : Runnable {
    override fun run() {
        dialog.dismiss()
        if (addToBasket) {
            BelritoApplication.basketManager.addProduct(AppUtils.toProductGid(productId), 1)
            org.greenrobot.eventbus.EventBus.getDefault().post(BasketChangedEvent())
            val intent = Intent(
                activity.currentContext(),
                AppUtils.getActivityClass(
                    "basket",
                    false
                )
            )
            activity.startActivity(intent)
        } else {
            activity.addToCart(handle, productId, quantity)
        }
    }
}
