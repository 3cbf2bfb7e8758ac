package app.listener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;

public final class TrackSelectionDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int trackType;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public TrackSelectionDispatcher(AnalyticsListener.EventTime eventTime, int trackType, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.eventTime = eventTime;
        this.trackType = trackType;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener listener = (AnalyticsListener) target;
        // Two calls per delivery, in this order: n with the track type alone, then S with both
        // positions. A throw from n skips S.
        listener.onPositionDiscontinuity(this.eventTime, this.trackType);
        listener.onPositionDiscontinuity(this.eventTime, this.oldPosition, this.newPosition, this.trackType);
    }
}
