/*
 * Typed access to the shared always-true predicate and the shared three-argument no-op.
 */
package app.util

/**
 * An (Any?) -> Boolean accepts any T, so one shared instance serves every type.
 */
fun <T> getAlwaysTrue(): (T) -> Boolean = ALWAYS_TRUE

val unitTriFunction = UNIT_TRIFUNCTION
