/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmModel;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Collects column values, then writes them as a new object or over the object with the same primary key. */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addDate(long columnKey, Date value) {
        values.put(columnKey, value);
    }

    public void addInteger(long columnKey, Long value) {
        values.put(columnKey, value);
    }

    public void addBoolean(long columnKey, Boolean value) {
        values.put(columnKey, value);
    }

    /** Writes the values over the stored object with the primary key among them. */
    public void updateExistingTopLevelObject() {
        Field primaryKey = table.getPrimaryKey();
        Object keyValue = null;
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            if (table.column(value.getKey()).equals(primaryKey)) {
                keyValue = value.getValue();
            }
        }
        RealmModel object = table.object(table.find(primaryKey, keyValue));
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            table.set(object, table.column(value.getKey()), value.getValue());
        }
    }

    /** Stores a new object with the values and returns its row. */
    public UncheckedRow createNewObject() {
        RealmModel object = table.newObject();
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            Table.write(object, table.column(value.getKey()), value.getValue());
        }
        return table.getUncheckedRow(table.add(object));
    }
}
