/*
 * Coroutine exception handler that answers any uncaught failure by posting false to the view
 * model's loading state; the throwable itself is ignored.
 */
package com.priravik.priravik.feature.trip

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoadingResetErrorHandler(
    private val model: TripViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        model.loadingState.postValue(false)
    }
}
