// Stands in for Firebase Messaging's request deduplicator (RequestDeduplicator, firebase-messaging, not on the class path).
package messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Requests in flight, by key; guarded by this object's lock. */
public class PendingRequests {
    public final Map<String, Task> requests = new HashMap<>();
}
