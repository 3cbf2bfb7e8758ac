/*
 * Schema migration that adds a payload_encoding text column to events, shared through one static
 * instance.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class AddPayloadEncodingMigration implements SchemaManager.Migration {
  public static final AddPayloadEncodingMigration instance = new AddPayloadEncodingMigration();

  @Override
  public final void migrate(SQLiteDatabase database) {
    database.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
  }
}
