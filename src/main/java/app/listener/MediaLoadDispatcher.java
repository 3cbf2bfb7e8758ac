package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediaload.TrackGroupList;
import mediautil.ListenerRegistry;
import selection.SelectionList;

/**
 * Captures an event time, a TrackGroupList and a SelectionList so invoke can hand all three,
 * unchanged, to k0 on any AnalyticsListener target.
 */
public final class MediaLoadDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final TrackGroupList mediaLoadData;
    public final SelectionList trackResult;

    public MediaLoadDispatcher(AnalyticsListener.a_2 eventTime, TrackGroupList mediaLoadData, SelectionList trackResult) {
        this.eventTime = eventTime;
        this.mediaLoadData = mediaLoadData;
        this.trackResult = trackResult;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        TrackGroupList mediaLoadData = this.mediaLoadData;
        SelectionList trackResult = this.trackResult;
        ((AnalyticsListener) target).k0(eventTime, mediaLoadData, trackResult);
    }
}
