/*
 * One shared function instance that ignores its argument and returns null.
 */
package app.util

private object NullFunction : (Any?) -> Nothing? {
    override fun invoke(p: Any?): Nothing? {
        return null
    }
}

private val NULL_FUNCTION = NullFunction
