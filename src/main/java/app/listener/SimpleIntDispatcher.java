package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards an event time and an int to b0. IntEventDispatcher has the same shape but calls r.
 */
public final class SimpleIntDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int value;

    public SimpleIntDispatcher(AnalyticsListener.EventTime eventTime, int value) {
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        int value = this.value;
        ((AnalyticsListener) target).onRepeatModeChanged(eventTime, value);
    }
}
