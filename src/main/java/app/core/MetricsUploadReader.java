package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class MetricsUploadReader
implements EventStore.Function {
    public final long nowMs;

    /**
     * Only the first state row is read. This reader's own time is passed on to TimeWindowReader with
     * it.
     */
    @Override
    public final Object apply(Object obj) {
        long nowMs = this.nowMs;
        return EventStore.withCursor(((SQLiteDatabase) obj)
                .rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
                new TimeWindowReader(nowMs));
    }

    public MetricsUploadReader(long nowMs) {
        this.nowMs = nowMs;
    }
}
