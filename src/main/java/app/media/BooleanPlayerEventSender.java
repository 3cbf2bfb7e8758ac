package app.media;

import com.google.android.exoplayer2.Player;

import playerutil.PlayerListeners;

/**
 * Every listener receives the same boolean, fixed when the event is created.
 */
public final class BooleanPlayerEventSender implements PlayerListeners.Event {
    public final boolean enabled;

    @Override
    public final void invoke(Object listener) {
        boolean enabled = this.enabled;
        ((Player.c_2) listener).E(enabled);
    }

    public BooleanPlayerEventSender(boolean enabled) {
        this.enabled = enabled;
    }
}
