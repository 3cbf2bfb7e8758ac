/*
 * Closes the dialog, then opens a category resolved through the default Realm when useCategory is
 * set, and otherwise the "all" category or the given URI.
 */
package activity.callbacks

import android.app.AlertDialog
import android.net.Uri
import analytics.RealmQueries
import com.belrito.base.activity.BaseProductDetailActivity
import io.realm.Realm

class ProductDetailDismissRunnable(
    private val dialog: AlertDialog,
    private val useCategory: Boolean,
    private val categoryId: String?,
    private val activity: BaseProductDetailActivity,
    private val uri: Uri
) : Runnable {
    override fun run() {
        dialog.dismiss()
        if (useCategory) {
            val categoryID: String = RealmQueries.findCategory(Realm.getDefaultInstance(), categoryId).getId()
            activity.openCategory(categoryID)
        } else {
            // categoryId must be non-null here or !! throws; only the exact string "all" avoids
            // opening uri.
            if (categoryId!! == "all") {
                activity.openCategory("all")
            } else {
                activity.openUri(uri)
            }
        }
    }
}
