/*
 * Turns each listener result into a ServiceCompletionRunnable run on the activity's UI thread,
 * carrying the success flag, both completion flags, the follow-up callback and the constant 0.
 */
package activity.callbacks

import analytics.BooleanCallback
import app.checkout.request.ResultListener
import com.belrito.base.activity.BaseProductDetailActivity
import servicestate.CompletionFlag

class ServiceCompletionCallback(
    private val activity: BaseProductDetailActivity,
    private val idServiceComplete: CompletionFlag,
    private val handleServiceComplete: CompletionFlag,
    private val pageServicesOnComplete: BooleanCallback
) : ResultListener {
    override fun onResult(success: Boolean, results: Array<out Any?>) {
        activity.runOnUiThread(
            ServiceCompletionRunnable(
                success,
                idServiceComplete,
                handleServiceComplete,
                pageServicesOnComplete,
                0
            )
        )
    }
}
