/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

/** Order of a query's sort. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
