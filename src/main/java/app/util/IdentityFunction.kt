/*
 * One shared function instance that returns its argument unchanged.
 */
package app.util

private object IdentityFunction : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return p
    }
}

private val IDENTITY_FUNCTION = IdentityFunction
