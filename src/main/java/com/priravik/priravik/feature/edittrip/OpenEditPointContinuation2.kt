/*
 * Suspending callback that reads the route points from the view model's route source, then logs an
 * analytics point-edit event for the held index.
 */
package com.priravik.priravik.feature.edittrip

import kotlinx.coroutines.CoroutineScope

internal class OpenEditPointContinuation2(
    private val activity: EditTripActivity,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val analytics = activity.analytics
        val routeSource = activity.editTripViewModel.getRouteSource()
        routeSource.getRoutePoints()
        analytics.pointEdit(index)
    }
}
