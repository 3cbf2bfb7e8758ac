/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

/** Base class of the stored models. */
public abstract class RealmObject implements RealmModel {
    /** True while the object can be read: always, for objects kept in memory. */
    public static boolean isValid(RealmModel object) {
        return object != null;
    }

    public final boolean isValid() {
        return isValid(this);
    }
}
