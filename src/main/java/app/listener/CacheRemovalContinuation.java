package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RequestDeduplicator;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class CacheRemovalContinuation implements ListenerSet.Event, Continuation {

    public final Object first;
    public final Object second;

    public CacheRemovalContinuation(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        com.google.android.exoplayer2.Tracks tracks = (com.google.android.exoplayer2.Tracks) this.second;
        ((AnalyticsListener) target).onTracksChanged(eventTime, tracks);
    }

    @Override
    public Object then(Task task) {
        RequestDeduplicator pendingRequests = (RequestDeduplicator) this.first;
        String key = (String) this.second;
        // The removal runs under the RequestDeduplicator lock, so it cannot interleave with other code
        // that synchronizes on the same object.
        synchronized (pendingRequests) {
            pendingRequests.getTokenRequests.remove(key);
            // Returns the incoming task itself as the continuation result. Removing a key that is
            // absent leaves the map unchanged.
            return task;
        }
    }
}
