package diagnostics

public abstract class Diagnostic : Comparable<Diagnostic> {
    public abstract val severity: DiagnosticSeverity

    public abstract val isPrimary: Boolean

    // On equal severity, a non-primary diagnostic sorts after a primary one
    public override fun compareTo(other: Diagnostic): Int {
        val severityDiff = severity.compareTo(other.severity)
        // A non-primary against a primary compares greater, and the reverse pair less.
        return if (severityDiff == 0) other.isPrimary.compareTo(isPrimary) else severityDiff
    }
}
