package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Captures an event time and a float so invoke can repeat the same K call on any AnalyticsListener
 * target.
 */
public final class PlaybackSpeedDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final float value;

    public PlaybackSpeedDispatcher(AnalyticsListener.a_2 eventTime, float value) {
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object target) {
        ((AnalyticsListener) target).K(this.eventTime, this.value);
    }
}
