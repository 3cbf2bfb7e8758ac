/*
 * Bundles the five arguments of a failed media load so invoke can deliver them unchanged to
 * onLoadError on each AnalyticsListener. These are the event time, the load description, the media
 * data, the IOException and whether the load was canceled. It has the shape of
 * LoadStartedDispatcher and LoadCompletedDispatcher plus the error and the cancel flag.
 */
package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.IOException;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadErrorDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    /**
     * Forwarded as is; this class neither reads the flag nor checks it against the error.
     */
    public final boolean wasCanceled;

    public LoadErrorDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        IOException error = this.error;
        boolean wasCanceled = this.wasCanceled;
        ((AnalyticsListener) target).onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

}
