package app.core;

/** The event store's limits. */
public final class EventStoreConfig {
    /** Batches of 200 events, 10 s to open the database, events kept for 7 days. */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(200, 10_000L, 7L * 24 * 60 * 60 * 1000);

    private final int loadBatchSize;
    private final long criticalSectionEnterTimeoutMs;
    private final long eventCleanUpAge;

    private EventStoreConfig(int loadBatchSize, long criticalSectionEnterTimeoutMs, long eventCleanUpAge) {
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
    }

    /** The most events one loadBatch returns. */
    public int getLoadBatchSize() {
        return loadBatchSize;
    }

    /** How long to keep retrying a locked database before giving up. */
    public long getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    /** Events older than this many milliseconds are removed by cleanUp. */
    public long getEventCleanUpAge() {
        return eventCleanUpAge;
    }
}
