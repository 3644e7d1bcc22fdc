/*
 * Three-argument function that does nothing; invoke forwards to an empty accept. It is exposed
 * internally as UNIT_TRIFUNCTION, which unitTriFunction makes public.
 */
package app.util

private object UnitTriConsumer : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        accept(p1, p2, p3)
    }

    fun accept(t: Any?, u: Any?, v: Any?) {}
}

internal val UNIT_TRIFUNCTION: (Any?, Any?, Any?) -> Unit = UnitTriConsumer
