/*
 * Orders severities by declaration, so Diagnostic sorts WARNING before ERROR before HIDDEN.
 */
package diagnostics

public enum class DiagnosticSeverity {
    WARNING, ERROR, HIDDEN,
}
