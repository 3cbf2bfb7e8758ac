package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Captures an event time, a p_2 value and an int so invoke can pass them unchanged to e0 on the
 * given AnalyticsListener.
 */
public final class FormatChangeDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final com.google.android.exoplayer2.MediaItem format;
    public final int reason;

    public FormatChangeDispatcher(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.MediaItem format, int reason) {
        this.eventTime = eventTime;
        this.format = format;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        com.google.android.exoplayer2.MediaItem format = this.format;
        int reason = this.reason;
        ((AnalyticsListener) target).onMediaItemTransition(eventTime, format, reason);
    }
}
