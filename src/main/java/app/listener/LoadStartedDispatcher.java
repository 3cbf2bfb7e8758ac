package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediaload.LoadDataDetails;
import mediaload.LoadEventDetails;
import mediautil.ListenerRegistry;

/**
 * Forwards event time, load event details and load data to m. LoadCompletedDispatcher carries
 * identical fields but calls b, so the chosen class decides which callback fires.
 */
public final class LoadStartedDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final LoadEventDetails loadEventInfo;
    public final LoadDataDetails mediaLoadData;

    public LoadStartedDispatcher(AnalyticsListener.a_2 eventTime, LoadEventDetails loadEventInfo, LoadDataDetails mediaLoadData) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        LoadEventDetails loadEventInfo = this.loadEventInfo;
        LoadDataDetails mediaLoadData = this.mediaLoadData;
        ((AnalyticsListener) target).m(eventTime, loadEventInfo, mediaLoadData);
    }

}
