/*
 * Clears point 0: any callbacks hear the clear and update, then the view model drops its text and
 * resets its contact.
 */
package com.priravik.priravik.feature.route

/**
 * Сброс первой точки маршрута
 */
internal suspend fun resetRoutePoints(
    callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    viewModel: RouteViewModel
) {
    callbacks?.onRoutePointCleared(0)
    callbacks?.updateRoutePoint(0)
    viewModel.updatePointText(0, null)
    viewModel.setPointContact(true, null, null)
}
