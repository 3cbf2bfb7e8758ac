/*
 * Stand-in for com.bugsnag.android.Bugsnag of Bugsnag's Android SDK (not served here): notify
 * builds the event and runs the callback; a kept event is written to the log instead of being
 * sent to Bugsnag's servers.
 */
package com.bugsnag.android;

import android.util.Log;

public final class Bugsnag {
    private Bugsnag() {
    }

    public static void notify(Throwable exception, OnErrorCallback onError) {
        Event event = new Event(exception);
        if (onError == null || onError.onError(event)) {
            Log.w("Bugsnag", event.getSeverity() + " " + exception + " context=" + event.getContext());
        }
    }
}
