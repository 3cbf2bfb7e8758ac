package app.media;

import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Passes the playback info's playWhenReady and the stored int to each listener. The int is fixed when the
 * event is created.
 */
public final class PlayerStateSender implements ListenerSet.Event {
    public final PlaybackInfo playbackInfo;
    public final int reason;

    @Override
    public final void invoke(Object listener) {
        PlaybackInfo playbackInfo = this.playbackInfo;
        int reason = this.reason;
        ((Player.Listener) listener).onPlayWhenReadyChanged(playbackInfo.playWhenReady, reason);
    }

    public PlayerStateSender(PlaybackInfo playbackInfo, int reason) {
        this.playbackInfo = playbackInfo;
        this.reason = reason;
    }
}
