package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.SystemClock;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Provider;

import queries.ExistsCheck;

/**
 * The SQLite event store: events waiting to be sent, grouped by transport context. Each job runs
 * the role classes of this package on the database, most of them in one transaction.
 */
public final class EventStore {
    /** The encoding of a payload stored without one. */
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");
    /** After this many failed uploads an event is dropped. */
    private static final int MAX_RETRIES = 16;
    private static final long LOCK_RETRY_BACK_OFF_MILLIS = 50;

    private final Clock wallClock;
    private final Clock monotonicClock;
    public final EventStoreConfig config;
    private final SchemaManager schemaManager;
    private final Provider<String> packageName;

    public EventStore(Clock wallClock, Clock monotonicClock, EventStoreConfig config, SchemaManager schemaManager,
            Provider<String> packageName) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }

    /** A step run on a database, cursor or error. */
    public interface Function {
        Object apply(Object obj);
    }

    /** One metadata entry of an event. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Applies the reader to the cursor and closes the cursor. */
    public static Object withCursor(Cursor cursor, Function reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The writable database. While it is locked this retries every 50 ms; after the config's
     * timeout it throws a SynchronizationException.
     */
    public SQLiteDatabase getDatabase() {
        long startTime = monotonicClock.getTime();
        while (true) {
            try {
                return schemaManager.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                if (monotonicClock.getTime() >= startTime + config.getCriticalSectionEnterTimeoutMs()) {
                    return (SQLiteDatabase) ErrorMapper.FACTORY_A.apply(e);
                }
                SystemClock.sleep(LOCK_RETRY_BACK_OFF_MILLIS);
            }
        }
    }

    private Object inTransaction(Function function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** The row id of the context, or null if it has none. */
    public Long getContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        List<String> args = new ArrayList<>();
        args.add(context.getBackendName());
        args.add(String.valueOf(PriorityMapping.toInt(context.getPriority())));
        if (context.getExtras() != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(context.getExtras(), Base64.DEFAULT));
        } else {
            selection.append(" and extras is null");
        }
        return (Long) withCursor(database.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null), AdStateParser.SOURCE_A);
    }

    /** Up to limit events of the context, without their metadata. */
    public List<PersistedEvent> loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        List<PersistedEvent> events = new ArrayList<>();
        Long contextId = getContextId(database, context);
        if (contextId == null) {
            return events;
        }
        withCursor(database.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit)),
                new PayloadLoader(this, events, context));
        return events;
    }

    /** One batch of events to send for the context, topped up from its other priorities, with metadata. */
    @SuppressWarnings("unchecked")
    public List<PersistedEvent> loadBatch(TransportContext context) {
        return (List<PersistedEvent>) inTransaction(new EventLoader(this, context));
    }

    public boolean hasPendingEventsFor(TransportContext context) {
        return (Boolean) inTransaction(new ContextEventChecker(this, context));
    }

    /** The contexts that have stored events. */
    @SuppressWarnings("unchecked")
    public List<TransportContext> loadActiveContexts() {
        return (List<TransportContext>) inTransaction(database -> withCursor(((SQLiteDatabase) database).rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e"
                        + " WHERE e.context_id = t._id", new String[0]), ListMapper.SOURCE_TWO));
    }

    /** When the context's backend may next be called, in wall-clock ms; 0 if never set. */
    public long getNextCallTime(TransportContext context) {
        return (Long) withCursor(getDatabase().rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{context.getBackendName(), String.valueOf(PriorityMapping.toInt(context.getPriority()))}),
                JsonShape.SCHEMA_ONE);
    }

    /** Deletes the events older than the config's clean-up age, recording them as dropped; returns how many. */
    public int cleanUp() {
        String[] oldestKeptMs = {String.valueOf(wallClock.getTime() - config.getEventCleanUpAge())};
        return (Integer) inTransaction(obj -> {
            SQLiteDatabase database = (SQLiteDatabase) obj;
            withCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ?"
                    + " GROUP BY transport_name", oldestKeptMs), new ListenerAdapter(this));
            return database.delete("events", "timestamp_ms < ?", oldestKeptMs);
        });
    }

    /** Counts a failed upload of the events; those that reach the retry limit are recorded and deleted. */
    public void recordFailure(Iterable<PersistedEvent> events) {
        Iterator<PersistedEvent> iterator = events.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        StringBuilder ids = new StringBuilder("(");
        while (iterator.hasNext()) {
            ids.append(iterator.next().getId()).append(iterator.hasNext() ? "," : ")");
        }
        inTransaction(obj -> {
            SQLiteDatabase database = (SQLiteDatabase) obj;
            database.compileStatement("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + ids).execute();
            withCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= " + MAX_RETRIES
                    + " GROUP BY transport_name", null), new LoadedCallbacks(this));
            database.compileStatement("DELETE FROM events WHERE num_attempts >= " + MAX_RETRIES).execute();
            return null;
        });
    }

    /** Adds count to the dropped-event count of the source and reason. */
    public void recordDropped(int count, LogEventDropped.Reason reason, String source) {
        inTransaction(obj -> {
            SQLiteDatabase database = (SQLiteDatabase) obj;
            String[] args = {source, Integer.toString(reason.getNumber())};
            boolean exists = (Boolean) withCursor(database.rawQuery(
                    "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args), ExistsCheck.INSTANCE);
            if (exists) {
                database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count
                        + " WHERE log_source = ? AND reason = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", source);
                values.put("reason", reason.getNumber());
                values.put("events_dropped_count", count);
                database.insert("log_event_dropped", null, values);
            }
            return null;
        });
    }

    /** The span the client metrics cover: from the last metrics upload to now. */
    public TimeWindow getTimeWindow() {
        return (TimeWindow) inTransaction(new MetricsUploadReader(wallClock.getTime()));
    }
}
