package app.core;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

/** Cursor readers the event store shares. */
public final class CursorReaders {
    /** Joins the byte chunks in column 0 of every row, in row order, into one array. */
    public static final EventStore.Function READ_BYTES = obj -> {
        Cursor cursor = (Cursor) obj;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            bytes.write(chunk, 0, chunk.length);
        }
        return bytes.toByteArray();
    };

    private CursorReaders() {
    }
}
