// Stands in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (play-services-tasks).
package com.google.android.gms.tasks;

/** Called when a task completes successfully. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
