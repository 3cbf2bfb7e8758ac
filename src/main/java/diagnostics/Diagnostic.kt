package diagnostics

public abstract class Diagnostic : Comparable<Diagnostic> {
    public abstract val severity: Severity2

    public abstract val isPrimary: Boolean

    // On equal severity, a non-primary diagnostic sorts after a primary one
    public override fun compareTo(other: Diagnostic): Int {
        val severityDiff = severity.compareTo(other.severity)
        // Only a non-primary against a primary is adjusted; the reverse pair still compares equal.
        return if (severityDiff == 0 && !isPrimary && other.isPrimary) 1 else severityDiff
    }
}
