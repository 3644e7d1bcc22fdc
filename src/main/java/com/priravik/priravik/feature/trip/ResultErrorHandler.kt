/*
 * Coroutine exception handler that, like ProgressResetHandler, posts false and false to the view
 * model's location data whenever a coroutine fails uncaught, ignoring the throwable.
 */
package com.priravik.priravik.feature.trip

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ResultErrorHandler(
    private val model: TripViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        model.locationData.postValue(false to false)
    }
}
