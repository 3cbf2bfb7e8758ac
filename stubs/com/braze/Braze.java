// Stand-in for the Braze SDK (com.braze:android-sdk-base, not served here): custom events are
// queued for sending, as the SDK does; nothing is sent from here.
package com.braze;

import android.content.Context;

import com.braze.models.outgoing.BrazeProperties;

import java.util.ArrayList;
import java.util.List;

public class Braze {
    private static Braze instance;

    /** Custom events logged, oldest first: name and properties. */
    public final List<Object[]> queue = new ArrayList<>();
    private final BrazeUser currentUser = new BrazeUser();

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    public void logCustomEvent(String eventName, BrazeProperties properties) {
        queue.add(new Object[]{eventName, properties});
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }
}
