/*
 * Stand-in for com.bugsnag.android.Bugsnag of Bugsnag's Android SDK (not served here): notify
 * builds the event and runs the callback; a kept event is queued for sending, as the SDK does, and
 * written to the log; nothing is sent to Bugsnag's servers.
 */
package com.bugsnag.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Bugsnag {
    /** Events kept for sending, oldest first. */
    public static final List<Event> queue = new ArrayList<>();

    private Bugsnag() {
    }

    public static void notify(Throwable exception, OnErrorCallback onError) {
        Event event = new Event(exception);
        if (onError == null || onError.onError(event)) {
            queue.add(event);
            Log.w("Bugsnag", event.getSeverity() + " " + exception + " context=" + event.getContext());
        }
    }
}
