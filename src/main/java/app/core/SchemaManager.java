package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/** Creates the event store's database and brings older versions up to date, one migration per version. */
public final class SchemaManager extends SQLiteOpenHelper {
    /** The events table as schema version 1 creates it. */
    public static final String CREATE_SQL = "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
            + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
            + " payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,"
            + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)";
    public static final int SCHEMA_VERSION = 5;

    private static final Migration MIGRATE_TO_V1 = database -> {
        database.execSQL(CREATE_SQL);
        database.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
                + " value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        database.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX events_backend_id on events(context_id)");
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)");
    };
    /** Payloads too big for one row go to event_payloads in chunks; inline says which kind a row is. */
    private static final Migration MIGRATE_TO_V4 = database -> {
        database.execSQL("ALTER TABLE events ADD COLUMN inline BOOLEAN NOT NULL DEFAULT 1");
        database.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL,"
                + " bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,"
                + " PRIMARY KEY (sequence_num, event_id))");
    };
    /** Dropped-event counts and the time of the last metrics upload. */
    private static final Migration MIGRATE_TO_V5 = database -> {
        database.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
        database.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        database.execSQL("INSERT INTO global_log_event_state VALUES (" + System.currentTimeMillis() + ")");
    };
    /** Entry i takes the database from version i to version i + 1. */
    private static final List<Migration> MIGRATIONS = Arrays.asList(MIGRATE_TO_V1, AddExtrasMigration.instance,
            AddPayloadEncodingMigration.instance, MIGRATE_TO_V4, MIGRATE_TO_V5);

    private final int schemaVersion;

    public SchemaManager(Context context, String databaseName, int schemaVersion) {
        super(context, databaseName, null, schemaVersion);
        this.schemaVersion = schemaVersion;
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
        // Deleting an event deletes its metadata and payload chunks.
        database.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        upgrade(database, 0, schemaVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgrade(database, oldVersion, newVersion);
    }

    private void upgrade(SQLiteDatabase database, int fromVersion, int toVersion) {
        for (int version = fromVersion; version < toVersion; version++) {
            MIGRATIONS.get(version).migrate(database);
        }
    }

    /** One step of the schema. */
    public interface Migration {
        void migrate(SQLiteDatabase database);
    }
}
