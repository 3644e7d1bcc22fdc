/*
 * Coroutine exception handler that prints the stack trace of uncaught exceptions. It is keyed by
 * CoroutineExceptionHandler.Key, so it can be added to a launch context, as MenuInteractorImpl
 * does.
 */
package app.interactor

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PrintingExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }

}
