/* Stand-in for Realm Java (io.realm:realm-android-library), whose native runtime does not load on this JVM:
 * an in-memory store with the API names the app calls. */
package io.realm;

/** Which Realm file to open. Realms with the same name share one store. */
public class RealmConfiguration {
    /** The file's path (its name here). */
    final String canonicalPath;

    private RealmConfiguration(String path) {
        this.canonicalPath = path;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
