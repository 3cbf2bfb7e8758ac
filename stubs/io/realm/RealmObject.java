/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

/** Base class of the stored models. */
public abstract class RealmObject implements RealmModel {
    /**
     * True while the object can be read: a proxy while its Realm is open and its row is stored, any other
     * object always (objects of the in-memory store stay readable after deletion).
     */
    public static boolean isValid(RealmModel object) {
        if (object instanceof RealmObjectProxy) {
            ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
            return !state.realm.isClosed() && state.row.isValid();
        }
        return object != null;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    /** True for objects that a Realm stores (or views, for proxies), false for copies made by the app. */
    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObjectProxy || OsSharedRealm.tableOf(object) != null;
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    /** Objects are never frozen here. */
    public static <E extends RealmModel> boolean isFrozen(E object) {
        return false;
    }

    /** Deletes the stored object; only inside a write transaction. */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmModel stored = stored(object);
        Table table = OsSharedRealm.tableOf(stored);
        if (table == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        table.remove(table.keyOf(stored));
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    /** The object that holds the values: the stored row behind a proxy, or the object itself. */
    static RealmModel stored(RealmModel object) {
        if (object instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) object).realmGet$proxyState().row;
            return row.getTable().object(row.getObjectKey());
        }
        return object;
    }

    /** The model class of an object: a proxy's superclass, or the object's class. */
    @SuppressWarnings("unchecked")
    static Class<? extends RealmModel> modelClass(RealmModel object) {
        Class<?> cls = object.getClass();
        return (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? cls.getSuperclass() : cls);
    }
}
