/*
 * Serves either as a task success listener that stores a flag or as a ListenerSet event that
 * reports a skip-silence change. The Object field is the Context in the first role and the event
 * time in the second, and both roles use the boolean.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.ProxyNotificationPreferences;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared field to the type it needs.
public final class PreferenceSaveOnSuccess implements ListenerSet.Event, OnSuccessListener {
    public final Object context;
    public final boolean enabled;

    public PreferenceSaveOnSuccess(Object context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Object result) {
        Context appContext = (Context) this.context;
        boolean enabled = this.enabled;
        SharedPreferences.Editor editor = ProxyNotificationPreferences.getPreference(appContext).edit();
        // The task result is ignored; only the stored boolean is written, under the
        // proxy_retention key.
        editor.putBoolean("proxy_retention", enabled);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // onSuccess does not block on storage.
        editor.apply();
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.context;
        boolean enabled = this.enabled;
        ((AnalyticsListener) listener).onSkipSilenceEnabledChanged(eventTime, enabled);
    }
}
