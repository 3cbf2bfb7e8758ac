/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * The objects a query found, kept up to date: read again after any write to the store. Iteration goes over
 * the objects found when it starts, so deleting while iterating skips none.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private Long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> rows() {
        Long current = query.realm.sharedRealm.getVersionID();
        if (rows == null || !current.equals(version)) {
            rows = query.rows();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    /** Deletes the objects found from the store; only inside a write transaction. True when there were any. */
    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        for (E object : rows) {
            RealmObject.deleteFromRealm(object);
        }
        return !rows.isEmpty();
    }
}
