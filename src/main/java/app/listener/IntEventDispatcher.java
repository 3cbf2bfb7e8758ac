package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards an event time and an int to onPlaybackStateChanged. SimpleIntDispatcher has the same shape but calls onRepeatModeChanged.
 */
public final class IntEventDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int playbackState;
    public IntEventDispatcher(AnalyticsListener.EventTime eventTime, int playbackState) {
        this.eventTime=eventTime;
        this.playbackState=playbackState;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        int playbackState = this.playbackState;
        ((AnalyticsListener) target).onPlaybackStateChanged(eventTime, playbackState);
    }
}
