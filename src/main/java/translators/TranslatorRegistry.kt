package translators

import gi.b1_2

class TranslatorRegistry(translators: List<b1_2>) {
    /**
     * Holds the list reference as passed; no copy is made here.
     */
    val translators = translators
}
