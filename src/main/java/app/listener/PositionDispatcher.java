package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Captures an event time and a long so invoke can pass them unchanged to onAudioPositionAdvancing on any
 * AnalyticsListener target.
 */
public final class PositionDispatcher implements ListenerSet.Event{
    public final AnalyticsListener.EventTime eventTime;
    public final long playoutStartSystemTimeMs;

    public PositionDispatcher(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
        this.eventTime = eventTime;
        this.playoutStartSystemTimeMs = playoutStartSystemTimeMs;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener listener = (AnalyticsListener) target;
        listener.onAudioPositionAdvancing(this.eventTime, this.playoutStartSystemTimeMs);
    }
}
