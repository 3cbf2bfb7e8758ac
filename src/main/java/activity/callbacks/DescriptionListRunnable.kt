package activity.callbacks

import analytics.RealmQueries
import com.belrito.base.activity.DetailTabDescriptionActivity

/**
 * Shows a tab of the description screen once its page was asked for: its title and index, and its page as
 * stored when that succeeded, else the body it came with.
 */
class DescriptionListRunnable(
    private val activity: DetailTabDescriptionActivity,
    private val success: Boolean,
    private val title: String?,
    private val body: String,
    private val index: Int
) : Runnable {
    override fun run() {
        activity.titleView.text = title
        activity.index = index
        val page = if (success && activity.pageId != null) RealmQueries.findPage(activity.pageId) else null
        activity.showDescription(success, page?.getDescription() ?: body)
    }
}
