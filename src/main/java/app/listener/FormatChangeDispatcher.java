package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Captures an event time, a MediaItem and an int so invoke can pass them unchanged to
 * onMediaItemTransition on the given AnalyticsListener.
 */
public final class FormatChangeDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final com.google.android.exoplayer2.MediaItem mediaItem;
    public final int reason;

    public FormatChangeDispatcher(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.MediaItem mediaItem, int reason) {
        this.eventTime = eventTime;
        this.mediaItem = mediaItem;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        com.google.android.exoplayer2.MediaItem mediaItem = this.mediaItem;
        int reason = this.reason;
        ((AnalyticsListener) target).onMediaItemTransition(eventTime, mediaItem, reason);
    }
}
