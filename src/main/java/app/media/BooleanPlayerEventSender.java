package app.media;

import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Every listener receives the same boolean, fixed when the event is created.
 */
public final class BooleanPlayerEventSender implements ListenerSet.Event {
    public final boolean enabled;

    @Override
    public final void invoke(Object listener) {
        boolean enabled = this.enabled;
        ((Player.Listener) listener).onShuffleModeEnabledChanged(enabled);
    }

    public BooleanPlayerEventSender(boolean enabled) {
        this.enabled = enabled;
    }
}
