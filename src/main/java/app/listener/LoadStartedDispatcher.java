package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards event time, load event details and load data to onLoadStarted. LoadCompletedDispatcher carries
 * identical fields but calls onLoadCompleted, so the chosen class decides which callback fires.
 */
public final class LoadStartedDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadStartedDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        ((AnalyticsListener) target).onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

}
