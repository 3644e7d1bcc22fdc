/*
 * Coroutine exception handler for coroutines whose context holds it. On any uncaught failure it
 * only sets the service's wearConnected flag to false; it does not log the exception or rethrow
 * it.
 */
package com.priravik.priravik.feature.services.tracking

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionResetHandler(key: CoroutineExceptionHandler.Key, private val service: TrackingService) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        service.wearConnected.set(false)
    }
}
