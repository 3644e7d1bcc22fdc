/*
 * Sealed set of input-check outcomes, each a singleton carrying its string value.
 */
package app.inputfield

sealed class InputCheckResult(val value: String) {
    object Skip : InputCheckResult("skip")
    object Success : InputCheckResult("success")
    companion object
}
