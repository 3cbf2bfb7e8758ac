/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The field that identifies a stored object: saving another object with the same key replaces it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
