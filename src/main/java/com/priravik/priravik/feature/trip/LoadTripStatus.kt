package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.status.Status

/**
 * Stores the order's price, then returns the saved status or, failing that, the status fetched anew.
 */
internal suspend fun TripViewModel.loadTripStatus(): Status? {
    val order = tripsInteractor.getTrackOrder(tripId)
    // The price is stored before the status lookup, even when the order is null.
    setPrice(order?.price)
    // A cached value that is not a Status falls through to a fresh fetch.
    return tripsInteractor.getTrip(tripId) as? Status ?: tripsInteractor.getTrip(tripId, true) as? Status
}
