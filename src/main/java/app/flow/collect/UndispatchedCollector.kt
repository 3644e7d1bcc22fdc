/*
 * Wraps a downstream collector so that each emit runs in emitContext without dispatching. The
 * thread-context elements are computed once at construction and reused on every call. The
 * suppression gives access to kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.collect

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCollector<T>(
    downstream: FlowCollector<T>,
    private val emitContext: CoroutineContext
) : FlowCollector<T> {

    private val contextState: Any = threadContextElements(emitContext)
    private val emitRef = downstream::emit as suspend (T) -> Unit

    override suspend fun emit(value: T) {
        withContextUndispatched(emitContext, value, contextState, emitRef)
    }

}
