/*
 * Hands a list of order actions unchanged to the view model's initial-trip update.
 */
package com.priravik.priravik.feature.trip

import app.order.OrderAction

internal suspend fun TripViewModel.initTripListCollector(
    items: List<OrderAction>,
) {
    updateInitTrips(items)
}
