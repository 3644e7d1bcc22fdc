/*
 * Coroutine exception handler that, on an uncaught failure, removes action id 4 from the service's
 * activeActions. It then hands the presenter's current statuses to onOrdersUpdated, so the service
 * falls back to the stored state.
 */
package com.priravik.priravik.feature.services.tracking

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ReloadStatusesHandler(key: CoroutineExceptionHandler.Key, private val service: TrackingService) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        service.activeActions.remove(4)
        service.onOrdersUpdated(service.presenter.getStatuses())
    }
}
