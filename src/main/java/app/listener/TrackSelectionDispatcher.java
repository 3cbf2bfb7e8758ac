package app.listener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

public final class TrackSelectionDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int reason;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public TrackSelectionDispatcher(AnalyticsListener.EventTime eventTime, int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.eventTime = eventTime;
        this.reason = reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener listener = (AnalyticsListener) target;
        // Two calls per delivery, in this order: the reason alone, then both positions with the
        // reason. A throw from the first skips the second.
        listener.onPositionDiscontinuity(this.eventTime, this.reason);
        listener.onPositionDiscontinuity(this.eventTime, this.oldPosition, this.newPosition, this.reason);
    }
}
