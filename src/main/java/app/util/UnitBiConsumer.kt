/*
 * Two-argument function that does nothing; invoke forwards both arguments to an empty accept.
 */
package app.util

private object UnitBiConsumer : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        accept(p1, p2)
    }

    fun accept(t: Any?, u: Any?) {}
}

private val UNIT_BIFUNCTION = UnitBiConsumer
