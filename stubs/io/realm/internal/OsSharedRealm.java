/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import io.realm.RealmModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The contents of one Realm file, held in memory: a table per model class. Every Realm instance opened with
 * the same path shares it, as they would share the file. One thread at a time writes, inside a transaction.
 */
public final class OsSharedRealm {
    private static final Map<String, OsSharedRealm> STORES = new HashMap<>();

    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Undo of each change of the current transaction, the latest first. */
    private final Deque<Runnable> undoLog = new ArrayDeque<>();
    private volatile long version;

    private OsSharedRealm() {
    }

    /** The store of the Realm file at that path. */
    public static synchronized OsSharedRealm getInstance(String path) {
        return STORES.computeIfAbsent(path, p -> new OsSharedRealm());
    }

    /** The table that stores this very object, in any Realm, or null when it is not stored. */
    public static synchronized Table tableOf(RealmModel object) {
        for (OsSharedRealm store : STORES.values()) {
            Table table;
            synchronized (store) {
                table = store.tables.get(object.getClass());
            }
            if (table != null && table.keyOf(object) != Table.NO_MATCH) {
                return table;
            }
        }
        return null;
    }

    public synchronized Table getTable(Class<? extends RealmModel> modelClass) {
        return tables.computeIfAbsent(modelClass, cls -> new Table(this, modelClass, ColumnIndices.schemaInfo(modelClass)));
    }

    public synchronized List<Table> getTables() {
        return new ArrayList<>(tables.values());
    }

    /** Changes with each write, so results read before it know to read again. */
    public Long getVersionID() {
        return version;
    }

    /** True while this thread holds the write transaction. */
    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /** Waits until no other thread writes, then starts this thread's write transaction. */
    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction("Can't commit a non-existing write transaction");
        undoLog.clear();
        writeLock.unlock();
    }

    /** Reverts the transaction's changes. Field values that the app set directly on stored objects stay. */
    public void cancelTransaction() {
        checkInTransaction("Can't cancel a non-existing write transaction");
        while (!undoLog.isEmpty()) {
            undoLog.pop().run();
        }
        version++;
        writeLock.unlock();
    }

    /** Records a change about to be made, with the step that reverts it. */
    void changed(Runnable undo) {
        checkInTransaction("Changing Realm data can only be done from inside a transaction.");
        undoLog.push(undo);
        version++;
    }

    private void checkInTransaction(String message) {
        if (!isInTransaction()) {
            throw new IllegalStateException(message);
        }
    }
}
