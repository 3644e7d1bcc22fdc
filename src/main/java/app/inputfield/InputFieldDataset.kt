/*
 * Pairs an optional input field item with an optional list of input-check strings.
 */
package app.inputfield

data class InputFieldDataset(val item: InputFieldItem? = null, val inputChecks: List<String>? = null)
