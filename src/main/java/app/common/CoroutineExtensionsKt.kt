package app.common

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Uncaught coroutine exceptions are passed to Timber.e instead of crashing.
 */
fun CoroutineContext.withExceptionHandler() = this + CoroutineExceptionHandler { _, e ->
    Timber.e(e)
}
