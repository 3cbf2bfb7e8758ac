package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediaload.LoadDataDetails;
import mediaload.LoadEventDetails;
import mediautil.ListenerRegistry;

/**
 * Same fields as LoadStartedDispatcher. Only the target method differs: b here instead of m, so
 * swapping the classes swaps which callback a listener receives.
 */
public final class LoadCompletedDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final LoadEventDetails loadEventInfo;
    public final LoadDataDetails mediaLoadData;

    public LoadCompletedDispatcher(AnalyticsListener.a_2 eventTime, LoadEventDetails loadEventInfo, LoadDataDetails mediaLoadData) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        LoadEventDetails loadEventInfo = this.loadEventInfo;
        LoadDataDetails mediaLoadData = this.mediaLoadData;
        ((AnalyticsListener) target).b(eventTime, loadEventInfo, mediaLoadData);
    }

}
