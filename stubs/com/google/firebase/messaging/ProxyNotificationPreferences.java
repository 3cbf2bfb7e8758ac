// Stands in for Firebase Messaging's preference store (ProxyNotificationPreferences, firebase-messaging, not on the class path).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/** The shared preferences Firebase Messaging keeps its flags in. */
public final class ProxyNotificationPreferences {
    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
