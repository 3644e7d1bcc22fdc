/*
 * Decides on each run whether to start address suggestion for the selected route point, or to stop
 * it, clear the badge count and refresh the route. Suggestion starts only when all five checks
 * pass: location permission, location enabled, no active auth job, no auth in progress, and a need
 * to detect location.
 */
package com.priravik.priravik.feature.order_service

import android.content.Context
import app.ui2.AppUtils

private class FirstAddressCoroutine(
    private val context: Context,
    private val model: OrderServiceViewModel
) {
    suspend fun run() {

        if (
            AppUtils.hasFineLocationPermission(context) &&
            AppUtils.isLocationEnabled(context) &&
            model.authInteractor.getAuthJob()?.isActive != true &&
            !model.authInteractor.isAuthInProgress() &&
            model.orderInteractor.needDetectLocation()
        ) {

            val points = model.repository.order.routePoints

            // A null selected index falls back to 0, and getOrNull passes null when the index is
            // past the end, e.g. index 2 with two points.
            model.suggestAddressInteractor.start(
                points.getOrNull(model.orderInteractor.selectedPointIndex ?: 0)
            )

        } else {

            model.suggestAddressInteractor.cancel()
            // A LiveData value may only be set on the main thread, so other threads post it
            // instead.
            if (AppUtils.isMainThread()) {
                model.badgeCountMutable.value = null
            } else {
                model.badgeCountMutable.postValue(null)
            }

            model.runUpdateRoute(context, model.repository.order)
        }
    }
}
