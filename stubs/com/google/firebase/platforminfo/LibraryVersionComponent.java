// Stands in for Firebase Common's library version component (LibraryVersionComponent, firebase-common, not on the class path).
package com.google.firebase.platforminfo;

/** A library version read from the app's context. */
public final class LibraryVersionComponent {
    /** Reads a version string from a context. */
    public interface VersionExtractor {
        String extract(Object context);
    }
}
