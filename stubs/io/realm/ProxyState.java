/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import io.realm.internal.Row;

import java.util.List;

/** Where a generated proxy reads and writes: its Realm and row, and whether it is still being built. */
public final class ProxyState<E extends RealmModel> {
    BaseRealm realm;
    Row row;
    boolean underConstruction = true;
    boolean acceptDefaultValue;
    List<String> excludeFields;

    public ProxyState(E model) {
    }

    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }
}
