package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards an event time and an int to r. SimpleIntDispatcher has the same shape but calls b0.
 */
public final class IntEventDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public IntEventDispatcher(AnalyticsListener.EventTime eventTime, int value) {
        this.eventTime=eventTime;
        this.value=value;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        int value = this.value;
        ((AnalyticsListener) target).onPlaybackStateChanged(eventTime, value);
    }
}
