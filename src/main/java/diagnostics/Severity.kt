/*
 * Declaration order sets the comparison order: WARNING lowest, then ERROR, then HIDDEN.
 */
package diagnostics

enum class Severity {
    WARNING,
    ERROR,
    HIDDEN
}
