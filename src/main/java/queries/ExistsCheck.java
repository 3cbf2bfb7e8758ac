package queries;

import android.database.Cursor;

import app.core.EventStore;

/** Tells whether a cursor has a row. */
public final class ExistsCheck implements EventStore.Function {
    public static final ExistsCheck INSTANCE = new ExistsCheck();

    @Override
    public Object apply(Object cursor) {
        return ((Cursor) cursor).moveToNext();
    }
}
