/*
 * Reports a request and its response to Bugsnag as a Throwable named by the endpoint. Nothing is
 * reported when the response serializes to empty JSON or contains one of the listed expected error
 * markers. Any exception thrown while reporting is swallowed, so callers never see it.
 */
package app.checkout.request

import android.text.TextUtils
import com.google.gson.Gson
import reporting.BugsnagClient

object RequestReport {

    object ResponseValidator {

        // Known, expected API errors are not reported
        @JvmStatic
        fun isValidResponse(response: Any?, gson: Gson): Boolean {
            // Gson turns a null response into the text "null", which is not empty and matches no
            // marker, so a null response is reported.
            val jsonResponse = gson.toJson(response)

            if (TextUtils.isEmpty(jsonResponse)) return false

            return when {
                jsonResponse.contains("Phone is invalid") -> false
                jsonResponse.contains("\"code\":\"BLANK\"") -> false
                jsonResponse.contains("CUSTOMER_DISABLED") -> false
                jsonResponse.contains("UNIDENTIFIED_CUSTOMER") -> false
                jsonResponse.contains("DISCOUNT_NOT_FOUND") -> false
                jsonResponse.contains("DISCOUNT_ALREADY_APPLIED") -> false
                else -> true
            }
        }
    }

    @JvmStatic
    fun reportRequest(
        request: Any,
        response: Any?,
        channel: String?,
        endpoint: String,
        requestId: String?
    ) {
        try {
            val gson = Gson()
            val isValidResponse = ResponseValidator.isValidResponse(response, gson)
            if (isValidResponse) {
                val exception = Throwable(endpoint)
                BugsnagClient.instance().report(exception, RequestDetailReporter(
                    endpoint, "Request Detail", channel, request, gson, response, requestId
                ))
            }
        } catch (ignored: Exception) {}
    }
}
