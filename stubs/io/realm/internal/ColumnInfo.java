/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

/** Column keys of one model class, which the generated proxy keeps in fields of its subclass. */
public abstract class ColumnInfo {
    protected ColumnInfo(int mapSize, boolean mutable) {
    }

    /** The key of the named column: its index in the class's schema. */
    protected final long addColumnDetails(String javaName, String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        long key = objectSchemaInfo.propertyNames.indexOf(columnName);
        if (key < 0) {
            throw new IllegalArgumentException("Column '" + columnName + "' not found in class '" + objectSchemaInfo.className + "'.");
        }
        return key;
    }

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
