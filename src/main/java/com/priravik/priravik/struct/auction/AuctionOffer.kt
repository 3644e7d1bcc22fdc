package com.priravik.priravik.struct.auction

import com.google.gson.annotations.SerializedName

/**
 * A driver's offer for a trip put up to auction: the car, how soon it comes ([feedTime]), how far
 * it is, its price, and until when (epoch seconds, [timeoutAt]) it can be taken; [duration] is how
 * long the offer lasts in seconds.
 */
data class AuctionOffer(
    @SerializedName("Accepted") var accepted: String? = null,
    @SerializedName("Id") var id: String = "",
    @SerializedName("Car") var car: String? = null,
    @SerializedName("FeedTime") var feedTime: String? = null,
    @SerializedName("Distance") var distance: String? = null,
    @SerializedName("Price") var price: String? = null,
    @SerializedName("TimeoutAt") var timeoutAt: Long = 0L,
    @SerializedName("Duration") var duration: Long = 0L,
    @SerializedName("Waiting") var isWaiting: Boolean = false,
    /** When the app received the offer, in epoch seconds. */
    @SerializedName("Timestamp") var timestamp: Long = 0L,
) {
    val offerId: String
        get() = id

    fun clone(): AuctionOffer = copy()
}
