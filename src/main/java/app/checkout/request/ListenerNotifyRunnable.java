/*
 * Delivers one success flag, first to each map value that is a BooleanCallback and then to the
 * final handler; values of any other type are skipped.
 */
package app.checkout.request;

import java.util.HashMap;

import analytics.BooleanCallback;

/** Tells each listener of the map, then the final handler, whether the work succeeded. */
public final class ListenerNotifyRunnable implements Runnable {
    public final boolean success;
    public final HashMap listeners;
    public final BooleanCallback handler;

    public ListenerNotifyRunnable(boolean success, HashMap listeners, BooleanCallback handler) {
        this.success = success;
        this.listeners = listeners;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Either the map or the handler may be null; that side is then simply not notified.
        if (listeners != null) {
            for (Object listener : listeners.values()) {
                if (listener instanceof BooleanCallback) {
                    ((BooleanCallback) listener).onResult(success);
                }
            }
        }
        if (handler != null) {
            handler.onResult(success);
        }
    }
}
