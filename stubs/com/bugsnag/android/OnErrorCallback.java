/*
 * Stand-in for com.bugsnag.android.OnErrorCallback of Bugsnag's Android SDK (not served here):
 * fills in an event before it is sent; false drops it.
 */
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
