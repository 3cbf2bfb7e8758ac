package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Carries an event time, a long and an int so invoke can forward all three, unchanged, to h on the
 * given AnalyticsListener.
 */
public final class DurationIndexDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final long durationUs;
    public final int trackResult;

    public DurationIndexDispatcher(AnalyticsListener.EventTime eventTime, long durationUs, int trackResult) {
        this.eventTime = eventTime;
        this.durationUs = durationUs;
        this.trackResult = trackResult;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        long durationUs = this.durationUs;
        int trackResult = this.trackResult;
        AnalyticsListener listener = (AnalyticsListener) target;
        listener.onVideoFrameProcessingOffset(eventTime, durationUs, trackResult);
    }
}
