package sync;

/** The event store's synchronization guard. */
public interface SyncGuard {
    /** Work run under the guard; the roles in this app give it no body. */
    interface CriticalSection {
    }
}
