package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Captures an event time and a float so invoke can repeat the same onVolumeChanged call on any AnalyticsListener
 * target.
 */
public final class PlaybackSpeedDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final float volume;

    public PlaybackSpeedDispatcher(AnalyticsListener.EventTime eventTime, float volume) {
        this.eventTime = eventTime;
        this.volume = volume;
    }

    @Override
    public final void invoke(Object target) {
        ((AnalyticsListener) target).onVolumeChanged(this.eventTime, this.volume);
    }
}
