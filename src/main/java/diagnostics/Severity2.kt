package diagnostics

/**
 * Declaration order drives Diagnostic.compareTo: WARNING < ERROR < HIDDEN.
 */
public enum class Severity2 {
    WARNING, ERROR, HIDDEN,
}
