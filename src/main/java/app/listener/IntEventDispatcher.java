package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Forwards an event time and an int to r. SimpleIntDispatcher has the same shape but calls b0.
 */
public final class IntEventDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final int value;
    public IntEventDispatcher(AnalyticsListener.a_2 eventTime, int value) {
        this.eventTime=eventTime;
        this.value=value;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        int value = this.value;
        ((AnalyticsListener) target).r(eventTime, value);
    }
}
