package app.listener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import mediautil.ListenerRegistry;

public final class TrackSelectionDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final int trackType;
    public final Player.f_2 oldPosition;
    public final Player.f_2 newPosition;

    public TrackSelectionDispatcher(AnalyticsListener.a_2 eventTime, int trackType, Player.f_2 oldPosition, Player.f_2 newPosition) {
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
        listener.n(this.eventTime, this.trackType);
        listener.S(this.eventTime, this.oldPosition, this.newPosition, this.trackType);
    }
}
