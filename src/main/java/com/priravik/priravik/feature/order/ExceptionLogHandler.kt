/*
 * Coroutine exception handler that logs any uncaught coroutine exception at debug level through
 * Timber and otherwise swallows it.
 */
package com.priravik.priravik.feature.order

import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionLogHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.d(exception)
    }
}
