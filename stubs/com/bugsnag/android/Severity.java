/*
 * Stand-in for com.bugsnag.android.Severity of Bugsnag's Android SDK (not served here): how bad an
 * event is.
 */
package com.bugsnag.android;

public enum Severity {
    ERROR, WARNING, INFO
}
