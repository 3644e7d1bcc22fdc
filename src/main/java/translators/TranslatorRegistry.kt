/*
 * Holds the list it is given, exposed as translators without copying.
 */
package translators



class TranslatorRegistry<T>(translators: List<T>) {
    val translators = translators
}
