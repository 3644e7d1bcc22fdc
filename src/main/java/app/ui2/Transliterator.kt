package app.ui2

/**
 * Russian transliteration for city search, so that a query typed in the other alphabet still
 * finds the city: "Moskva" for "Москва" and back. Letter case is kept; characters outside the
 * tables pass unchanged.
 */
object Transliterator {

    private val CYRILLIC_TO_LATIN: Map<Char, String> = mapOf(
        'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "yo",
        'ж' to "zh", 'з' to "z", 'и' to "i", 'й' to "y", 'к' to "k", 'л' to "l", 'м' to "m",
        'н' to "n", 'о' to "o", 'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u",
        'ф' to "f", 'х' to "kh", 'ц' to "ts", 'ч' to "ch", 'ш' to "sh", 'щ' to "shch", 'ъ' to "",
        'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "yu", 'я' to "ya",
    )

    /** Latin letter groups, longest first so that "shch" wins over "sh". */
    private val LATIN_TO_CYRILLIC: List<Pair<String, Char>> = listOf(
        "shch" to 'щ', "zh" to 'ж', "kh" to 'х', "ts" to 'ц', "ch" to 'ч', "sh" to 'ш',
        "yo" to 'ё', "yu" to 'ю', "ya" to 'я',
        "a" to 'а', "b" to 'б', "v" to 'в', "g" to 'г', "d" to 'д', "e" to 'е', "z" to 'з',
        "i" to 'и', "y" to 'ы', "k" to 'к', "l" to 'л', "m" to 'м', "n" to 'н', "o" to 'о',
        "p" to 'п', "r" to 'р', "s" to 'с', "t" to 'т', "u" to 'у', "f" to 'ф', "h" to 'х',
        "c" to 'ц', "j" to 'й', "w" to 'в', "x" to 'х', "q" to 'к',
    )

    fun toLatin(text: String): String = buildString(text.length) {
        for (ch in text) {
            val latin = CYRILLIC_TO_LATIN[ch.lowercaseChar()]
            when {
                latin == null -> append(ch)
                ch.isUpperCase() -> append(latin.replaceFirstChar { it.uppercaseChar() })
                else -> append(latin)
            }
        }
    }

    fun toCyrillic(text: String): String = buildString(text.length) {
        var i = 0
        while (i < text.length) {
            val match = LATIN_TO_CYRILLIC.firstOrNull { (latin, _) -> text.regionMatches(i, latin, 0, latin.length, ignoreCase = true) }
            if (match == null) {
                append(text[i])
                i++
            } else {
                append(if (text[i].isUpperCase()) match.second.uppercaseChar() else match.second)
                i += match.first.length
            }
        }
    }
}
