/*
 * Forwards a result's success flag to a ListenerNotifyRunnable posted on the main looper, together
 * with the listener map and the BooleanCallback; extra result values are dropped.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import analytics.BooleanCallback;

public final class MainThreadCallback implements ResultCallback {
    public final HashMap listeners;
    public final BooleanCallback handler;

    public MainThreadCallback(HashMap listeners, BooleanCallback handler) {
        this.listeners = listeners;
        this.handler = handler;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        new Handler(Looper.getMainLooper()).post(new ListenerNotifyRunnable(success, this.listeners, this.handler));
    }
}
