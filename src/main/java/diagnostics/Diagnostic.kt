/*
 * Base class for diagnostics that sort by severity, then by whether they are hidden.
 */
package diagnostics

abstract class Diagnostic : Comparable<Diagnostic> {

    override fun compareTo(other: Diagnostic): Int {
        // Severities are compared first; on a tie, hidden ones sort first because false sorts
        // before true.
        return severity.compareTo(other.severity).takeIf { it != 0 } ?: (!isHidden).compareTo(!other.isHidden)
    }

    abstract val severity: Severity

    abstract val isHidden : Boolean
}
