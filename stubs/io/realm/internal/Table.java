/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored objects of one model class, in insertion order, each under a long object key. The objects are
 * plain model instances whose fields hold the values; generated proxies read and write them by column key
 * through {@link UncheckedRow}. Every change is logged with its undo, so a cancelled transaction is reverted.
 */
public class Table {
    public static final long NO_MATCH = -1;

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private final OsSharedRealm sharedRealm;
    private final Class<? extends RealmModel> modelClass;
    private final Field primaryKey;
    /** Stored fields by column key, when the class has a generated schema. */
    private final List<Field> columns = new ArrayList<>();
    private final Map<Long, RealmModel> rows = new LinkedHashMap<>();
    private final Map<RealmModel, Long> keys = new IdentityHashMap<>();
    private long nextKey;

    Table(OsSharedRealm sharedRealm, Class<? extends RealmModel> modelClass, OsObjectSchemaInfo schemaInfo) {
        this.sharedRealm = sharedRealm;
        this.modelClass = modelClass;
        Field key = null;
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        this.primaryKey = key;
        if (schemaInfo != null) {
            for (String name : schemaInfo.propertyNames) {
                columns.add(field(modelClass, name));
            }
        }
    }

    /** The stored fields of a model class: its own and its superclasses' below RealmObject, less static and transient ones. */
    public static Collection<Field> fields(Class<?> modelClass) {
        return FIELDS.computeIfAbsent(modelClass, cls -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            return fields;
        }).values();
    }

    /** The stored field of that name. */
    public static Field field(Class<?> modelClass, String name) {
        fields(modelClass);
        Field field = FIELDS.get(modelClass).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + modelClass.getSimpleName() + "'.");
        }
        return field;
    }

    public static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The @PrimaryKey field, or null when the class has none. */
    public Field getPrimaryKey() {
        return primaryKey;
    }

    /** A new, not yet stored instance of the model class. */
    public RealmModel newObject() {
        try {
            java.lang.reflect.Constructor<? extends RealmModel> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create a " + modelClass.getName(), e);
        }
    }

    public synchronized List<RealmModel> objects() {
        return new ArrayList<>(rows.values());
    }

    public synchronized boolean has(long objectKey) {
        return rows.containsKey(objectKey);
    }

    /** The key of this very object, or NO_MATCH when it is not stored here. */
    public synchronized long keyOf(RealmModel object) {
        Long key = keys.get(object);
        return key == null ? NO_MATCH : key;
    }

    public synchronized RealmModel object(long objectKey) {
        RealmModel object = rows.get(objectKey);
        if (object == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return object;
    }

    /** The key of the first object whose field equals the value, or NO_MATCH. */
    public synchronized long find(Field field, Object value) {
        for (Map.Entry<Long, RealmModel> row : rows.entrySet()) {
            if (Objects.equals(read(row.getValue(), field), value)) {
                return row.getKey();
            }
        }
        return NO_MATCH;
    }

    /** Stores a new object; another with the same primary key must not be stored yet. */
    public synchronized long add(RealmModel object) {
        if (primaryKey != null) {
            Object value = read(object, primaryKey);
            if (find(primaryKey, value) != NO_MATCH) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: '" + value + "' .");
            }
        }
        long key = nextKey++;
        sharedRealm.changed(() -> drop(key));
        put(key, object);
        return key;
    }

    public synchronized void remove(long objectKey) {
        RealmModel object = object(objectKey);
        sharedRealm.changed(() -> put(objectKey, object));
        drop(objectKey);
    }

    public synchronized void clear() {
        Map<Long, RealmModel> removed = new LinkedHashMap<>(rows);
        sharedRealm.changed(() -> removed.forEach(this::put));
        rows.clear();
        keys.clear();
    }

    /** Writes one field of a stored object. */
    public synchronized void set(RealmModel object, Field field, Object value) {
        Object old = read(object, field);
        sharedRealm.changed(() -> write(object, field, old));
        write(object, field, value);
    }

    private synchronized void put(long objectKey, RealmModel object) {
        rows.put(objectKey, object);
        keys.put(object, objectKey);
    }

    private synchronized void drop(long objectKey) {
        keys.remove(rows.remove(objectKey));
    }

    /** The stored field with that column key. */
    public Field column(long columnKey) {
        return columns.get((int) columnKey);
    }

    Object get(long objectKey, long columnKey) {
        return read(object(objectKey), column(columnKey));
    }

    void set(long objectKey, long columnKey, Object value) {
        set(object(objectKey), column(columnKey), value);
    }

    public String getClassName() {
        return modelClass.getSimpleName();
    }

    public long findFirstNull(long columnKey) {
        return find(column(columnKey), null);
    }

    public long findFirstString(long columnKey, String value) {
        return find(column(columnKey), value);
    }

    public UncheckedRow getUncheckedRow(long objectKey) {
        return new UncheckedRow(this, objectKey);
    }

    public void setNull(long columnKey, long objectKey, boolean isDefault) {
        set(objectKey, columnKey, null);
    }

    public void setString(long columnKey, long objectKey, String value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public void setDate(long columnKey, long objectKey, Date value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public void setLong(long columnKey, long objectKey, long value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public void setBoolean(long columnKey, long objectKey, boolean value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }
}
