/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

/** Type of a stored property, as the generated schemas name it. */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    DATE
}
