package app.media;

import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Passes target's playWhenReady and the stored int to each listener. The int is fixed when the
 * event is created.
 */
public final class PlayerStateSender implements ListenerSet.Event {
    public final PlaybackInfo target;
    public final int value;

    @Override
    public final void invoke(Object listener) {
        PlaybackInfo target = this.target;
        int value = this.value;
        ((Player.Listener) listener).onPlayWhenReadyChanged(target.playWhenReady, value);
    }

    public PlayerStateSender(PlaybackInfo target, int value) {
        this.target = target;
        this.value = value;
    }
}
