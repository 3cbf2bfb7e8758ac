/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/** A list field of a stored model. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /** Lists kept in memory stay readable. */
    public boolean isValid() {
        return true;
    }
}
