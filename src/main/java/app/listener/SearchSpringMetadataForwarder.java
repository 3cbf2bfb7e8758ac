/*
 * As a Volley error listener, first is the request string and second a ResultCallback. As a
 * ListenerSet event, they are an event time and Metadata, forwarded to onMetadata.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;

import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class SearchSpringMetadataForwarder implements ListenerSet.Event, Response.ErrorListener {

    public final Object first;
    public final Object second;

    public SearchSpringMetadataForwarder(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String request = (String) this.first;
        // Reporting comes before the callback is told false, so a throw while reporting would skip
        // the callback.
        RequestReport.reportRequest(request, error, "SearchSpring", "searchSpring", null);
        ((ResultCallback) this.second).onResult(false);
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        Metadata metadata = (Metadata) this.second;
        ((AnalyticsListener) listener).onMetadata(eventTime, metadata);
    }

}
