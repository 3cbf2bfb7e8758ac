// Stands in for Firebase Common's library version component (LibraryVersionComponent, firebase-common, not on the class path).
package versioninfo;

/** A library version read from the app's context. */
public final class VersionComponent {
    /** Reads a version string from a context. */
    public interface Extractor {
        String getTargetSdkVersion(Object context);
    }
}
