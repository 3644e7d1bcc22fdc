package diagnostics

abstract class Diagnostic : Comparable<Diagnostic> {

    override fun compareTo(other: Diagnostic): Int {
        // Severity decides first. On a tie, a visible diagnostic ranks above a hidden one.
        return severity.compareTo(other.severity).takeIf { it != 0 } ?: if (!isHidden && other.isHidden) 1 else 0
    }

    abstract val severity: Severity

    abstract val isHidden : Boolean
}
