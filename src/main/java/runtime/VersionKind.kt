package runtime

/**
 * Kinds of versions.
 */
public enum class VersionKind {
    /**
     * Declaration order fixes ordinal() and compareTo results.
     */
    LANGUAGE_VERSION,

    COMPILER_VERSION,

    API_VERSION,
}
