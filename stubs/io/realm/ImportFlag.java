/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

/** Options for copying objects into the Realm; the in-memory store has no use for them. */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
