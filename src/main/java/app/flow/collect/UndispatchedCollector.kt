package app.flow.collect

import kotlinx.coroutines.internal.j0_2
import ui.f_2
import app.flow.collect.e_2
import wf.g_2

internal class UndispatchedCollector<T>(
    downstream: f_2<T>,
    private val emitContext: g_2
) : f_2<T> {

    /**
     * Computed once when the collector is built, then reused for every emit.
     */
    private val contextState: Any = j0_2.b(emitContext)
    /**
     * The bound reference is taken once so each emit does not create a new one.
     */
    private val emitRef = downstream::emit as suspend (T) -> Unit

    override suspend fun emit(value: T) {
        e_2.b(emitContext, value, contextState, emitRef)
    }

}
