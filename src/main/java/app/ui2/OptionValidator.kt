/*
 * Checks a string value against an Option's min and max bounds according to its valueType. A value
 * that cannot be parsed counts as invalid, while values that need no check pass.
 */
package app.ui2

import app.common.isFloatInRange
import app.common.isIntInRange
import com.priravik.priravik.struct.Option

object OptionValidator {
    /**
     * A bound that fails to parse becomes null before isFloatInRange is called. An unparseable
     * value throws and yields false.
     */
    private fun validateFloat(minValue: String?,
                              maxValue: String?,
                              value: String): Boolean = runCatching {
        val min = minValue?.toFloatOrNull()
        val max = maxValue?.toFloatOrNull()
        val floatValue = value.toFloat()
        return@runCatching floatValue.isFloatInRange(min, max)
    }.getOrDefault(false)

    private fun validateInteger(minValue: String?,
                                maxValue: String?,
                                value: String): Boolean = runCatching {
        val min = minValue?.toIntOrNull()
        val max = maxValue?.toIntOrNull()
        val intValue = value.toInt()
        return@runCatching intValue.isIntInRange(min, max)
    }.getOrDefault(false)

    /**
     * Returns true unless needsValidation is set, the value is non-blank, and valueType is
     * "integer" or "float". For example, "3.5" for an integer option fails toInt and returns
     * false.
     */
    fun isValueValid(option: Option, value: String?): Boolean {
        var isValid = true
        if (option.needsValidation && !value.isNullOrBlank()) {
            isValid = when (option.valueType) {
                "integer" -> {
                    validateInteger(option.min, option.max, value)
                }
                "float" -> {
                    validateFloat(option.min, option.max, value)
                }
                else -> true
            }
        }
        return isValid
    }


}
