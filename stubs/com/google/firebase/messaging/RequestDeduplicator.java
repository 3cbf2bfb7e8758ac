// Stands in for Firebase Messaging's request deduplicator (RequestDeduplicator, firebase-messaging, not on the class path).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Requests in flight, by key; guarded by this object's lock. */
public class RequestDeduplicator {
    public final Map<String, Task> getTokenRequests = new HashMap<>();
}
