/*
 * A coroutine exception handler that logs each exception it receives through Timber at error level
 * and does nothing else. The key given to the constructor identifies it in the coroutine context.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}
