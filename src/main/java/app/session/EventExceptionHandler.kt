/*
 * Coroutine exception handler, registered under the CoroutineExceptionHandler key, that logs each
 * uncaught exception through Timber and does nothing else.
 */
package app.session

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class EventExceptionHandler : AbstractCoroutineContextElement(
    key = CoroutineExceptionHandler.Key,
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}
