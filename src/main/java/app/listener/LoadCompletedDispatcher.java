package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Same fields as LoadStartedDispatcher. Only the target method differs: onLoadCompleted here instead of onLoadStarted, so
 * swapping the classes swaps which callback a listener receives.
 */
public final class LoadCompletedDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadCompletedDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        ((AnalyticsListener) target).onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
    }

}
