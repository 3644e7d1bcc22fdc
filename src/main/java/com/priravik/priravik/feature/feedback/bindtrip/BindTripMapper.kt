package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context
import com.priravik.priravik.struct.OrderPayment
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.status.Status
import app.model.Trip

/**
 * Maps a Status or ShortJointTrip to a list row; any other Trip yields null, so callers must
 * drop nulls.
 */
fun toAdapterItem(trip: Trip, placeId: Int?, context: Context): SimpleRidesAdapter.SimpleRideItem? {
    return when (trip) {
        is Status -> SimpleRidesAdapter.SimpleRideItem(
            id = trip.getId(),
            status = trip.getTitle(context, null),
            statusShort = trip.getStatusName(),
            date = trip.getDate(),
            route = trip.getRoutePoints().mapNotNull { it?.getAddress(placeId) },
            payment = SimpleRidesAdapter.SimpleRideItem.Payment(
                trip.getPrice(),
                trip.getPayments()?.getOrNull(0)?.getTitle(),
                trip.getPayments()
            ),
            review =
                when {
                    // Positive feedback wins: a trip with both positive and negative feedback
                    // shows ThumbUp.
                    !trip.getPositiveFeedback().isNullOrEmpty() -> SimpleRidesAdapter.SimpleRideItem.ReviewVote.ThumbUp
                    !trip.getNegativeFeedback().isNullOrEmpty() -> SimpleRidesAdapter.SimpleRideItem.ReviewVote.ThumbDown
                    else -> null
                },
            isClosed = !trip.isEnabled
        )

        is ShortJointTrip -> SimpleRidesAdapter.SimpleRideItem(
            id = trip.getId(),
            status = trip.getTitle(context, null),
            statusShort = trip.getStatusName(),
            date = trip.getDate(),
            route = trip.getPoints()?.mapNotNull {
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
                trip.getPriceDetails()?.getPaymentTitle(),
                // The row shows a price only beside a payment: a joint trip's price details are its one payment.
                listOfNotNull(trip.getPriceDetails()?.let { OrderPayment(it.getPaymentTitle(), formattedPrice = it.getPrice()) })
            ),
            review = null,
            isClosed = !trip.isEnabled
        )

        else -> null
    }
}
