package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.status.Status
import app.model.MenuItem2

/**
 * Maps a Status or ShortJointTrip to a list row; any other MenuItem2 yields null, so callers must
 * drop nulls.
 */
fun toAdapterItem(trip: MenuItem2, placeId: Int?, context: Context): SimpleRidesAdapter.SimpleRideItem? {
    return when (trip) {
        is Status -> SimpleRidesAdapter.SimpleRideItem(
            id = trip.eid,
            title = trip.getTitle(context, null),
            status = trip.getStatusName(),
            date = trip.getDate(),
            route = trip.getRoutePoints().map { it?.getAddress(placeId) },
            payment = SimpleRidesAdapter.SimpleRideItem.Payment(
                trip.price,
                trip.getPayments()?.getOrNull(0)?.getTitle(),
                trip.getPayments()
            ),
            reviewVote =
                when {
                    // Positive feedback wins: a trip with both positive and negative feedback
                    // shows ThumbUp.
                    !trip.getPositiveFeedback().isNullOrEmpty() -> SimpleRidesAdapter.SimpleRideItem.ReviewVote.ThumbUp
                    !trip.getNegativeFeedback().isNullOrEmpty() -> SimpleRidesAdapter.SimpleRideItem.ReviewVote.ThumbDown
                    else -> null
                },
            isEnabled = trip.isSelectable
        )

        is ShortJointTrip -> SimpleRidesAdapter.SimpleRideItem(
            id = trip.eid,
            title = trip.getTitle(context, null),
            status = trip.getStatusName(),
            date = trip.getDate(),
            route = trip.getPoints()?.map {
                // points without a place name show only the address
                if (it.getPlace().isNullOrBlank()) {
                    // Only Status rows pass placeId to the address; joint trip points build their
                    // text from place and address alone.
                    it.getAddress()
                } else {
                    "${it.getPlace()}, ${it.getAddress()}"
                }
            },
            payment = SimpleRidesAdapter.SimpleRideItem.Payment(
                trip.getPriceDetails()?.getPrice(),
                trip.getPriceDetails()?.getPaymentTitle()
            ),
            reviewVote = null,
            isEnabled = trip.isSelectable
        )

        else -> null
    }
}
