/*
 * Formats doubles for display and checks numbers against optional inclusive bounds.
 */
package app.common

import app.ui2.LanguageHandler
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

fun Double.formatDouble(): String {
    return try {
        // At most two decimals, with trailing zeros dropped: 3.14159 gives 3.14, 2.0 gives 2, and
        // -1.5 gives −1.5.
        DecimalFormat("#.##").run {
            decimalFormatSymbols = DecimalFormatSymbols(
                LanguageHandler.getInstance().locale
            ).apply {
                minusSign = '−'
            }
            isGroupingUsed = false
            format(this@formatDouble)
        }
    } catch (e: Throwable) {
        ""
    }
}

fun Float.isFloatInRange(min: Float?, max: Float?): Boolean {
    // A null bound means unbounded; -MAX_VALUE is used because Float.MIN_VALUE is the smallest
    // positive value.
    val left = min ?: -Float.MAX_VALUE
    val right = max ?: Float.MAX_VALUE
    return left <= this && this <= right
}

fun Int.isIntInRange(min: Int?, max: Int?): Boolean {
    val left = min ?: Int.MIN_VALUE
    val right = max ?: Int.MAX_VALUE
    return left <= this && this <= right
}
