/*
 * Diagnostic base whose isHidden is true, placing it before visible diagnostics of equal severity.
 */
package diagnostics

abstract class HiddenDiagnostic : Diagnostic() {
    override val isHidden: Boolean
        get() = true
}
