/*
 * Holds two untyped values and reads them according to which method is called. onResult treats
 * them as the app's base activity and an AlertDialog, and hands the result to DialogResultRunnable
 * on the main thread. invoke treats them as an event time and MediaMetadata and forwards them to
 * onMediaMetadataChanged. Whoever constructs an instance decides which use applies, and the other
 * method would fail its casts.
 */
package app.listener;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.activity.BelritoBaseActivity;

import app.checkout.request.ResultListener;

import activity.callbacks.DialogResultRunnable;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class ActivityDialogForwarder implements ListenerSet.Event, ResultListener {

    public final Object first;
    public final Object second;

    public ActivityDialogForwarder(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onResult(boolean success, Object[] result) {

        BelritoBaseActivity baseActivity = (BelritoBaseActivity) this.first;
        AlertDialog alertDialog = (AlertDialog) this.second;
        // Handler.post always queues the runnable on the main looper, even when onResult already
        // runs on the UI thread, so the dialog work never runs inline on the calling thread.
        new Handler(Looper.getMainLooper()).post(
                new DialogResultRunnable(baseActivity, alertDialog, success, result));

    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime  = (AnalyticsListener.EventTime) this.first;
        MediaMetadata metadata = (MediaMetadata) this.second;
        ((AnalyticsListener) listener).onMediaMetadataChanged(eventTime, metadata);
    }
}
