/*
 * Wraps a TripActivity as a one-argument function so callers can hand each HandleTripData straight
 * to its handleTrip method.
 */
package com.priravik.priravik.feature.trip

import ordering.HandleTripData

/** Function reference to [TripActivity.handleTrip] */
internal class HandleTripReference(private val receiver: TripActivity) : Function1<HandleTripData, Unit> {
    override fun invoke(data: HandleTripData) {
        receiver.handleTrip(data)
    }
}
