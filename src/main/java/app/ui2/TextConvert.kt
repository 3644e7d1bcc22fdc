/*
 * Rewrites a CharSequence one character at a time through the DigitMaps tables, copying unmapped
 * characters unchanged.
 */
package app.ui2

/**
 * Null or blank input is returned as the same object, not converted.
 */
fun CharSequence?.mapCharSequence(): CharSequence? = if (this.isNullOrBlank()) this
else StringBuilder().apply {
    for (i in 0 until this@mapCharSequence.length) {
        val c = this@mapCharSequence[i]
        append(if (DigitMaps.getLatinToPersianDigits().containsKey(c)) DigitMaps.getLatinToPersianDigits()[c] else c)
    }
}

fun CharSequence?.mapCharSequenceToString(): String? {
    // Only null is skipped here, so blank input is still converted.
    return if (this == null) this else {
        val result = buildString {
            for (i in 0 until this@mapCharSequenceToString.length) {
                val c = this@mapCharSequenceToString[i]
                append(if (DigitMaps.getPersianToLatinDigits().containsKey(c)) DigitMaps.getPersianToLatinDigits()[c] else c)
            }
        }
        result
    }
}
