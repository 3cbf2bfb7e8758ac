/*
 * Fills a Bugsnag event for a request reported by RequestReport. It sets warning severity, puts
 * the endpoint before the event's context, and files the channel, endpoint, request, the
 * Gson-serialized response and an optional request id under "Request Detail".
 */
package app.checkout.request

import android.text.TextUtils
import com.bugsnag.android.Severity
import com.google.gson.Gson
import reporting.BugsnagEventCallback

class RequestDetailReporter(
    val endpoint: String,
    section: String,
    val channel: String?,
    val request: Any,
    val gson: Gson,
    val response: Any?,
    val requestId: String?
) : BugsnagEventCallback {

    override fun onEvent(event: com.bugsnag.android.Event): Boolean {
        val severity = Severity.WARNING
        if (severity != null) {
            event.setSeverity(severity)
        } else {
            event.clearMetadata("severity")
        }
        event.setContext(endpoint + " " + event.getContext())
        event.addMetadata("Request Detail", "Channel", channel)
        event.addMetadata("Request Detail", "Endpoint", endpoint)
        // A String request is stored as is, and any other object is stored through its toString().
        if (request as? String != null) {
            event.addMetadata("Request Detail", "Request", request)
        } else {
            event.addMetadata("Request Detail", "Request", request.toString())
        }
        event.addMetadata("Request Detail", "Response", gson.toJson(response))
        // RequestID is added only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(requestId)) {
            event.addMetadata("Request Detail", "RequestID", requestId)
        }
        return true
    }

}
