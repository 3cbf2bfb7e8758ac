/*
 * As a Volley error listener, first names the endpoint and second is the ResultCallback to fail.
 * As a ListenerSet event, the same fields are an event time and PlaybackParameters for
 * onPlaybackParametersChanged.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class TranslationCallbackForwarder implements ListenerSet.Event, Response.ErrorListener {
    public final Object first;
    public final Object second;

    public TranslationCallbackForwarder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String endpoint = (String) this.first;
        ResultCallback resultCallback = (ResultCallback) this.second;
        // The endpoint goes in the fourth argument here, and the request argument is left as an
        // empty string.
        RequestReport.reportRequest("", error, "Weglot", endpoint, null);
        // The callback is failed before the stack trace is printed, so the caller learns of the
        // failure first.
        resultCallback.onResult(false);
        error.printStackTrace();
    }

    @Override
    public void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        // In this role second must be PlaybackParameters, or the cast throws before any listener
        // is called.
        com.google.android.exoplayer2.PlaybackParameters state = (com.google.android.exoplayer2.PlaybackParameters) this.second;
        ((AnalyticsListener) target).onPlaybackParametersChanged(eventTime, state);
    }
}
