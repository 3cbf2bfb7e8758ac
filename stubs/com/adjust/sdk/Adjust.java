// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served here): trackEvent queues
// the event for sending, as the SDK does; nothing is sent from here.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    /** Events tracked, oldest first. */
    public static final List<AdjustEvent> queue = new ArrayList<>();

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        queue.add(event);
    }
}
