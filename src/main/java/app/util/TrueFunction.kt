/*
 * One shared predicate instance that ignores its argument and always returns true.
 */
package app.util

private object TrueFunction : (Any?) -> Boolean {
    override fun invoke(p: Any?): Boolean {
        return true
    }
}

internal val ALWAYS_TRUE: (Any?) -> Boolean = TrueFunction
