/*
 * Schema migration that adds an extras BLOB column to transport_contexts and swaps its
 * backend-and-priority index for a unique one that includes extras.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class AddExtrasMigration implements SchemaManager.Migration {
  public static final AddExtrasMigration instance = new AddExtrasMigration();

  @Override
  public final void migrate(SQLiteDatabase database) {
    database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
    // The new index is made before the old one is dropped, so these columns stay indexed at every
    // step.
    database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
    database.execSQL("DROP INDEX contexts_backend_priority");
  }
}
