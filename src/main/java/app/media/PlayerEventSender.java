package app.media;

import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Passes the timeline held by the playback info and the stored int to each listener. The int is fixed when
 * the event is created.
 */
public final class PlayerEventSender implements ListenerSet.Event {
    public final PlaybackInfo playbackInfo;
    public final int reason;

    @Override
    public final void invoke(Object listener) {
        PlaybackInfo playbackInfo = this.playbackInfo;
        int reason = this.reason;
        ((Player.Listener) listener).onTimelineChanged(playbackInfo.timeline, reason);
    }

    public PlayerEventSender(PlaybackInfo playbackInfo, int reason) {
        this.playbackInfo = playbackInfo;
        this.reason = reason;
    }
}
