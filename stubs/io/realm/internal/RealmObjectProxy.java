/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import io.realm.ProxyState;

/** A generated managed view of a model class. */
public interface RealmObjectProxy {
    ProxyState<?> realmGet$proxyState();

    /** Takes the Realm, row and column keys from BaseRealm.objectContext while the proxy is built. */
    void realm$injectObjectContext();
}
