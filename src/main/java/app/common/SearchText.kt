package app.common

/**
 * Folds the letters that users type interchangeably into one form, so that a search matches
 * either spelling: Russian "ё" as "е", and the Arabic forms of Persian "ی" and "ک". Every
 * character maps to exactly one character, so positions in the result are positions in the
 * input.
 */
fun normalizeForSearch(text: String): String {
    val chars = CharArray(text.length) { index ->
        when (val ch = text[index]) {
            'ё' -> 'е'
            'Ё' -> 'Е'
            'ي', 'ى' -> 'ی'
            'ك' -> 'ک'
            else -> ch
        }
    }
    return String(chars)
}
