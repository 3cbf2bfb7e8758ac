/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

/** The model classes of a Realm: their tables and column keys. */
public class RealmSchema {
    private final BaseRealm realm;
    final ColumnIndices columnIndices = new ColumnIndices();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return realm.sharedRealm.getTable(clazz);
    }

    /** Real Realm checks the column keys are loaded; here they are from the start. */
    void checkIndices() {
    }
}
