/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.exceptions;

/** An object was created with a primary key value that another stored object already has. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
