/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Realm instance: reads and writes the in-memory store of its configuration, which all instances of the
 * same configuration share. Stored objects are copies of the objects given; objects of classes with a
 * generated proxy are copied by the proxy's copyOrUpdate, as Realm's mediator does, and come back as proxies.
 */
public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    final RealmSchema schema = new RealmSchema(this);

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Prepares Realm for the app; the first call sets the default configuration. */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** A query over the stored objects of a class. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction's writes in a write transaction: committed when it returns, reverted when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Stores a copy of the object (and of the objects it links); its primary key must not be stored yet. */
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkIfValid();
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        return copyAll(objects, false);
    }

    /** Stores a copy of the object, or writes its values over the stored object with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkIfValid();
        checkHasPrimaryKey(RealmObject.modelClass(object));
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        for (E object : objects) {
            checkHasPrimaryKey(RealmObject.modelClass(object));
        }
        return copyAll(objects, true);
    }

    /** copyToRealmOrUpdate without returning the stored object. */
    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        copy(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        copyAll(objects, true);
    }

    /** A copy of a stored object (and the objects it links) that the store no longer sees. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!RealmObject.isManaged(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) detach(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        schema.getTable(clazz).clear();
    }

    private void checkHasPrimaryKey(Class<? extends RealmModel> clazz) {
        if (schema.getTable(clazz).getPrimaryKey() == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    private <E extends RealmModel> List<E> copyAll(Iterable<? extends E> objects, boolean update) {
        checkIfValid();
        Map<RealmModel, Object> cache = new IdentityHashMap<>();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copy(object, update, cache));
        }
        return stored;
    }

    /**
     * The stored object for this one: itself when already stored here, else a new stored copy, or with
     * update the stored object of the same primary key with these values. Linked objects are stored alike.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, Object> cache) {
        Class<? extends RealmModel> clazz = RealmObject.modelClass(object);
        Class<?> proxy = ColumnIndices.proxyClass(clazz);
        if (proxy != null) {
            return (E) proxyCopyOrUpdate(proxy, clazz, object, update, cache);
        }
        Table table = schema.getTable(clazz);
        Object done = cache.get(object);
        if (done != null) {
            return (E) done;
        }
        if (table.keyOf(object) != Table.NO_MATCH) {
            return object;
        }
        Field primaryKey = table.getPrimaryKey();
        long existing = Table.NO_MATCH;
        if (primaryKey != null) {
            Object keyValue = Table.read(object, primaryKey);
            existing = table.find(primaryKey, keyValue);
            if (existing != Table.NO_MATCH && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: '" + keyValue + "' .");
            }
        }
        if (existing != Table.NO_MATCH) {
            RealmModel target = table.object(existing);
            cache.put(object, target);
            for (Field field : Table.fields(clazz)) {
                table.set(target, field, copyValue(Table.read(object, field), update, cache));
            }
            return (E) target;
        }
        RealmModel target = table.newObject();
        cache.put(object, target);
        for (Field field : Table.fields(clazz)) {
            Table.write(target, field, copyValue(Table.read(object, field), update, cache));
        }
        table.add(target);
        return (E) target;
    }

    private Object copyValue(Object value, boolean update, Map<RealmModel, Object> cache) {
        if (value instanceof RealmModel) {
            return copy((RealmModel) value, update, cache);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element, update, cache));
            }
            return list;
        }
        return value;
    }

    private Object proxyCopyOrUpdate(Class<?> proxy, Class<? extends RealmModel> clazz, RealmModel object, boolean update, Map<RealmModel, Object> cache) {
        for (Method method : proxy.getMethods()) {
            if (method.getName().equals("copyOrUpdate") && method.getParameterCount() == 6) {
                try {
                    return method.invoke(null, this, schema.columnIndices.getColumnInfo(clazz), object, update, cache, EnumSet.noneOf(ImportFlag.class));
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(proxy.getName() + " has no copyOrUpdate");
    }

    private Object detach(Object value, Map<Object, Object> cache) {
        if (value instanceof RealmModel) {
            Object done = cache.get(value);
            if (done != null) {
                return done;
            }
            RealmModel stored = RealmObject.stored((RealmModel) value);
            Class<? extends RealmModel> clazz = RealmObject.modelClass((RealmModel) value);
            RealmModel copy = schema.getTable(clazz).newObject();
            cache.put(value, copy);
            for (Field field : Table.fields(clazz)) {
                Table.write(copy, field, detach(Table.read(stored, field), cache));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detach(element, cache));
            }
            return list;
        }
        return value;
    }

    /** The writes of executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }
}
