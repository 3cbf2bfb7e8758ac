package app.core;

import android.database.Cursor;

import metrics.UploadWindow;

/**
 * Reads the stored upload time from the cursor into an {@link UploadWindow}.
 */
public final class UploadWindowReader
implements EventStore.Function {
    public final long timestampMs;

    /**
     * The result of moveToNext is not checked, so the cursor must hold at least one row.
     */
    @Override
    public final Object apply(Object obj) {
        long timestampMs = this.timestampMs;
        Cursor cursor = (Cursor) obj;
        cursor.moveToNext();
        long lastUploadMs = cursor.getLong(0);
        // The stored upload time comes first, followed by the time given at construction.
        return new UploadWindow(lastUploadMs, timestampMs);
    }

    public UploadWindowReader(long timestampMs) {
        this.timestampMs = timestampMs;
    }
}
