/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import java.util.Date;

/** The row of a table with the given object key. */
public class UncheckedRow implements Row {
    private final Table table;
    private final long objectKey;

    UncheckedRow(Table table, long objectKey) {
        this.table = table;
        this.objectKey = objectKey;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getObjectKey() {
        return objectKey;
    }

    @Override
    public boolean isValid() {
        return table.has(objectKey);
    }

    @Override
    public boolean isNull(long columnKey) {
        return table.get(objectKey, columnKey) == null;
    }

    @Override
    public String getString(long columnKey) {
        return (String) table.get(objectKey, columnKey);
    }

    @Override
    public long getLong(long columnKey) {
        return ((Number) table.get(objectKey, columnKey)).longValue();
    }

    @Override
    public boolean getBoolean(long columnKey) {
        return (Boolean) table.get(objectKey, columnKey);
    }

    @Override
    public Date getDate(long columnKey) {
        return (Date) table.get(objectKey, columnKey);
    }

    @Override
    public void setNull(long columnKey) {
        table.set(objectKey, columnKey, null);
    }

    @Override
    public void setString(long columnKey, String value) {
        table.set(objectKey, columnKey, value);
    }

    @Override
    public void setLong(long columnKey, long value) {
        table.set(objectKey, columnKey, value);
    }

    @Override
    public void setBoolean(long columnKey, boolean value) {
        table.set(objectKey, columnKey, value);
    }

    @Override
    public void setDate(long columnKey, Date value) {
        table.set(objectKey, columnKey, value);
    }
}
