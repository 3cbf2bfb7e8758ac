package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Captures an event time and a long so invoke can pass them unchanged to L on any
 * AnalyticsListener target.
 */
public final class PositionDispatcher implements ListenerRegistry.Event{
    public final AnalyticsListener.a_2 eventTime;
    public final long position;

    public PositionDispatcher(AnalyticsListener.a_2 eventTime, long position) {
        this.eventTime = eventTime;
        this.position = position;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener listener = (AnalyticsListener) target;
        listener.L(this.eventTime, this.position);
    }
}
