package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Carries an event time, a long and an int so invoke can forward all three, unchanged, to
 * onVideoFrameProcessingOffset on the given AnalyticsListener.
 */
public final class DurationIndexDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final long totalProcessingOffsetUs;
    public final int frameCount;

    public DurationIndexDispatcher(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        this.eventTime = eventTime;
        this.totalProcessingOffsetUs = totalProcessingOffsetUs;
        this.frameCount = frameCount;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        long totalProcessingOffsetUs = this.totalProcessingOffsetUs;
        int frameCount = this.frameCount;
        AnalyticsListener listener = (AnalyticsListener) target;
        listener.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
    }
}
