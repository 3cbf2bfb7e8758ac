package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

/**
 * Captures an event time, a p_2 value and an int so invoke can pass them unchanged to e0 on the
 * given AnalyticsListener.
 */
public final class FormatChangeDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final com.google.android.exoplayer2.p_2 format;
    public final int reason;

    public FormatChangeDispatcher(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.p_2 format, int reason) {
        this.eventTime = eventTime;
        this.format = format;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        com.google.android.exoplayer2.p_2 format = this.format;
        int reason = this.reason;
        ((AnalyticsListener) target).e0(eventTime, format, reason);
    }
}
