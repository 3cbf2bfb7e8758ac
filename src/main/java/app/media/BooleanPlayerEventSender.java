/*
 * A ListenerSet event that passes the shuffle flag fixed at construction to each Player.Listener's
 * onShuffleModeEnabledChanged, so one instance can be sent to every listener.
 */
package app.media;

import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.ListenerSet;

public final class BooleanPlayerEventSender implements ListenerSet.Event {
    public final boolean shuffleModeEnabled;

    @Override
    public final void invoke(Object listener) {
        boolean shuffleModeEnabled = this.shuffleModeEnabled;
        ((Player.Listener) listener).onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    public BooleanPlayerEventSender(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
    }
}
