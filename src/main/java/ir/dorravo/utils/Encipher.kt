/*
 * Applies a repeating-key letter shift to text and reverses it. extendKey repeats the key to the
 * text's length, then each character is shifted by the key character at the same index. Letters
 * keep their case, and anything that is not a letter passes through unchanged. decipherText with
 * the same key gives back the original text.
 */
package ir.dorravo.utils

internal object Encipher {
    /**
     * The shift comes from raw char codes: 'a' with key 'a' gives 'a' + (97 + 97) % 26 = 'a' + 12
     * = 'm'.
     */
    private fun cipherChar(c: Char, keyChar: Char): Char {
        if (Character.isLowerCase(c)) {
            return (('a'.code + (Character.toLowerCase(keyChar)
                .code + c.code) % 26)).toChar()
        } else if (Character.isUpperCase(c)) {
            val lowerCase = Character.toLowerCase(c)
            return Character.toUpperCase(
                ('a'.code + (Character.toLowerCase(keyChar).code + lowerCase.code) % 26).toChar()
            )
        }
        return c
    }

    private fun decipherChar(c: Char, keyChar: Char): Char {
        if (Character.isLowerCase(c)) {
            // Adding 14 cancels the 12 left over from cipherChar's code sum, and 26 keeps the
            // value non-negative: 'm' with key 'a' gives (109 - 97 + 40) % 26 = 0, back to 'a'.
            return (('a'.code + (c.code - Character.toLowerCase(keyChar).code + 14 + 26) % 26)).toChar()
        } else if (Character.isUpperCase(c)) {
            return Character.toUpperCase(
                ('a'.code + (Character.toLowerCase(c).code - Character.toLowerCase(keyChar).code + 14 + 26) % 26).toChar()
            )
        }
        return c
    }

    /**
     * Example: a text of length 5 with key "ab" gives "ababa"; an empty text gives an empty key.
     */
    private fun extendKey(orgString: String, key: String): String {
        var eKey = ""
        var keyIndex = 0
        while (eKey.length < orgString.length) {
            if (keyIndex == key.length) {
                keyIndex = 0
            }
            eKey += key[keyIndex]
            keyIndex++
        }
        return eKey
    }

    fun cipherText(string: String, key: String): String {
        var cipherText = ""
        val eKey = extendKey(string, key)
        for (i in string.indices) {
            cipherText += cipherChar(string[i], eKey[i])
        }
        return cipherText
    }

    fun decipherText(cipheredText: String, key: String): String {
        var decipherText = ""
        val eKey = extendKey(cipheredText, key)
        for (i in cipheredText.indices) {
            decipherText += decipherChar(cipheredText[i], eKey[i])
        }

        return decipherText
    }
}
