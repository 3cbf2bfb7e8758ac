package activity.callbacks

import com.belrito.base.activity.DetailTabDescriptionActivity

/** Hands the end of a description load to the description screen on the UI thread. */
class DescriptionUiRunnable(
    private val activity: DetailTabDescriptionActivity,
    private val success: Boolean,
    private val text: String?
) : Runnable {
    override fun run() {
        activity.showDescription(success, text)
    }
}
