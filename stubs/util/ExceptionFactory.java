/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package util;

import io.realm.BaseRealm;
import io.realm.exceptions.RealmException;

/** Builds the exceptions that the generated Realm proxies throw. */
public final class ExceptionFactory {
    private ExceptionFactory() {
    }

    /** The exception for a failed operation on an object of the given Realm. */
    public static RealmException create(BaseRealm realm, String message) {
        return new RealmException(message);
    }
}
