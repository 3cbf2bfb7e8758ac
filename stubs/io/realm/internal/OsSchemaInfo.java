/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm.internal;

import java.util.Collection;

/** The schemas of the model classes of a Realm. */
public class OsSchemaInfo {
    private final Collection<OsObjectSchemaInfo> objectSchemas;

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemas) {
        this.objectSchemas = objectSchemas;
    }

    /** The schema of the named class. */
    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        for (OsObjectSchemaInfo info : objectSchemas) {
            if (info.className.equals(className)) {
                return info;
            }
        }
        throw new IllegalStateException("Class '" + className + "' is not part of the schema.");
    }
}
