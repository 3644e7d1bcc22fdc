/*
 * Function object that writes the view model's last price onto a track order, if both exist, and
 * returns that same order.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.TrackOrder

internal class ApplyPriceToOrder(
    private val model: TripViewModel,
) : (TrackOrder?) -> TrackOrder? {
    override fun invoke(p1: TrackOrder?): TrackOrder? {
        val lastPrice = model.lastPrice
        if (lastPrice != null) {
            p1?.updatePrice(lastPrice.toDouble())
        }
        return p1
    }
}
