/*
 * Coroutine exception handler that answers any uncaught failure by posting the pair false and
 * false to the view model's location data, ignoring the throwable.
 */
package com.priravik.priravik.feature.trip

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ProgressResetHandler(
    private val model: TripViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        model.locationData.postValue(false to false)
    }
}
