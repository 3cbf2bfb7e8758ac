// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, served only by Google's
// own repository): events are queued for sending, as the SDK does; nothing is sent from here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Events logged, oldest first: name and parameters. */
    public final List<Object[]> queue = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        queue.add(new Object[]{name, params});
    }
}
