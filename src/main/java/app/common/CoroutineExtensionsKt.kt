package app.common

import kotlinx.coroutines.CoroutineExceptionHandler
import lj.a_2
import kotlin.coroutines.CoroutineContext

/**
 * Uncaught coroutine exceptions are passed to a_2.a.c instead of crashing.
 */
fun CoroutineContext.withExceptionHandler() = this + CoroutineExceptionHandler { _, e ->
    a_2.a.c(e)
}
