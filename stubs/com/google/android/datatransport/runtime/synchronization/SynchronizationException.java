// Stands in for Google datatransport's SynchronizationException (com.google.android.datatransport:transport-runtime, not on the class path).
package com.google.android.datatransport.runtime.synchronization;

/** The event store could not open its database or take its lock in time. */
public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
