/*
 * Relays a list-load result to the description activity's UI thread, packing the success flag with
 * the title, body and index given at construction into a DescriptionListRunnable.
 */
package activity.callbacks

import analytics.ListCallback
import com.belrito.base.activity.DetailTabDescriptionActivity

class DetailTabDescriptionCallback(
    private val activity: DetailTabDescriptionActivity,
    private val title: String,
    private val body: String,
    private val index: Int
) : ListCallback {
    override fun onComplete(success: Boolean) {
        activity.runOnUiThread(
            DescriptionListRunnable(
                activity,
                success,
                title,
                body,
                index
            )
        )
    }
}
