/*
 * Coroutine exception handler with the same recovery as ReloadStatusesAltHandler. On an uncaught
 * failure it removes action ids 2 and 9 from activeActions and passes the presenter's current
 * statuses to onOrdersUpdated.
 */
package com.priravik.priravik.feature.services.tracking

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ReloadStatusesSecondHandler(key: CoroutineExceptionHandler.Key, private val service: TrackingService) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        service.activeActions.remove(2)
        service.activeActions.remove(9)
        service.onOrdersUpdated(service.presenter.getStatuses())
    }
}
