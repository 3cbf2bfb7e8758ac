package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.IOException;

import mediaload.LoadDataDetails;
import mediaload.LoadEventDetails;
import mediautil.ListenerRegistry;

public final class LoadErrorDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final LoadEventDetails loadEventInfo;
    public final LoadDataDetails mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public LoadErrorDispatcher(AnalyticsListener.a_2 eventTime, LoadEventDetails loadEventInfo, LoadDataDetails mediaLoadData, IOException error, boolean wasCanceled) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        LoadEventDetails loadEventInfo = this.loadEventInfo;
        LoadDataDetails mediaLoadData = this.mediaLoadData;
        IOException error = this.error;
        boolean wasCanceled = this.wasCanceled;
        ((AnalyticsListener) target).h0(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

}
