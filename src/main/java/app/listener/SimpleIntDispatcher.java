package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards an event time and an int to onRepeatModeChanged. IntEventDispatcher has the same shape but calls onPlaybackStateChanged.
 */
public final class SimpleIntDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int repeatMode;

    public SimpleIntDispatcher(AnalyticsListener.EventTime eventTime, int repeatMode) {
        this.eventTime = eventTime;
        this.repeatMode = repeatMode;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        int repeatMode = this.repeatMode;
        ((AnalyticsListener) target).onRepeatModeChanged(eventTime, repeatMode);
    }
}
