package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Forwards an event time and an int to b0. IntEventDispatcher has the same shape but calls r.
 */
public final class SimpleIntDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final int value;

    public SimpleIntDispatcher(AnalyticsListener.a_2 eventTime, int value) {
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        int value = this.value;
        ((AnalyticsListener) target).b0(eventTime, value);
    }
}
