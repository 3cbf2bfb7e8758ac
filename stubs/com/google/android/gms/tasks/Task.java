// Stands in for Google Play services' com.google.android.gms.tasks.Task (play-services-tasks).
package com.google.android.gms.tasks;

/** An asynchronous operation. */
public abstract class Task<TResult> {
}
