/*
 * Stand-in for com.bugsnag.android.Event of Bugsnag's Android SDK (not served here): one error
 * report, with its severity, context and metadata tabs, as an OnErrorCallback sees it.
 */
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only the error, severity (WARNING until set), context and metadata tabs, unlike Bugsnag's
 * Event, which also carries breadcrumbs, user, app and device data.
 */
public class Event {
    private final Throwable originalError;
    private final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();
    private Severity severity = Severity.WARNING;
    private String context;

    public Event(Throwable originalError) {
        this.originalError = originalError;
    }

    public Throwable getOriginalError() {
        return originalError;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void addMetadata(String section, String key, Object value) {
        metadata.computeIfAbsent(section, s -> new LinkedHashMap<>()).put(key, value);
    }

    public void clearMetadata(String section) {
        metadata.remove(section);
    }

    public Object getMetadata(String section, String key) {
        Map<String, Object> tab = metadata.get(section);
        return tab == null ? null : tab.get(key);
    }
}
