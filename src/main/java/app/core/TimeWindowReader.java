/*
 * The window runs from the value in column 0 of the first row to the timestamp given at
 * construction.
 */
package app.core;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

/**
 * Reads the stored upload time from the cursor into a {@link TimeWindow}.
 */
public final class TimeWindowReader
implements EventStore.Function {
    public final long timestampMs;

    @Override
    public final Object apply(Object obj) {
        long timestampMs = this.timestampMs;
        Cursor cursor = (Cursor) obj;
        // The result of moveToNext is not checked, so on an empty cursor getLong throws.
        cursor.moveToNext();
        long lastUploadMs = cursor.getLong(0);
        return TimeWindow.newBuilder().setStartMs(lastUploadMs).setEndMs(timestampMs).build();
    }

    public TimeWindowReader(long timestampMs) {
        this.timestampMs = timestampMs;
    }
}
