/*
 * One-argument function that does nothing; invoke forwards its argument to an empty accept.
 */
package app.util

private object UnitConsumer : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        accept(p1)
    }

    fun accept(t: Any?) {}
}

private val UNIT_CONSUMER = UnitConsumer
