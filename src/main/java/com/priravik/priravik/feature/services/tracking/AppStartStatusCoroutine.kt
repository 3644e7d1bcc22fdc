/*
 * Fetches the presenter's current statuses once and applies them to the tracking service.
 */
package com.priravik.priravik.feature.services.tracking

class AppStartStatusCoroutine(private val service: TrackingService) {

    suspend fun run() {
        val statuses = service.presenter.getStatuses()
        service.applyStatuses(statuses)
    }
}
