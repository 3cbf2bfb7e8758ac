// Stands in for Google Play services' com.google.android.gms.tasks.Continuation (play-services-tasks).
package com.google.android.gms.tasks;

/** Work run when a task completes; its result becomes the result of the next task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
