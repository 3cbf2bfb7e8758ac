package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Carries an event time, a long and an int so invoke can forward all three, unchanged, to h on the
 * given AnalyticsListener.
 */
public final class DurationIndexDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final long durationUs;
    public final int trackResult;

    public DurationIndexDispatcher(AnalyticsListener.a_2 eventTime, long durationUs, int trackResult) {
        this.eventTime = eventTime;
        this.durationUs = durationUs;
        this.trackResult = trackResult;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        long durationUs = this.durationUs;
        int trackResult = this.trackResult;
        AnalyticsListener listener = (AnalyticsListener) target;
        listener.h(eventTime, durationUs, trackResult);
    }
}
