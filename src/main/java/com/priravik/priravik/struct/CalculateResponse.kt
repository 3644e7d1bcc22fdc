package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CalculateResponse(
    @SerializedName("Currency") var currency: String? = null,
    @SerializedName("Data") var data: String? = null,
    @SerializedName("OrderDistance") var orderDistance: Float? = null,
    @SerializedName("Price") var price: Double? = null,
    @SerializedName("OldPrice") var oldPrice: Double? = null,
    @SerializedName("DiscountText") var discountText: String? = null,
    @SerializedName("Details") var details: String? = null,
    @SerializedName("FeedTimeTitle") var feedTimeTitle: String? = null,
    @SerializedName("FeedTimesSubtitle") var feedTimesSubtitle: String? = null,
    /** The route line as "lat,lon;lat,lon..." for the map. */
    @SerializedName("Path") var path: String? = null,
    @SerializedName("PriceDetails") var priceDetails: List<PriceDetailsItem>? = null,
    @SerializedName("PriceResult") var priceResult: String? = null,
    @SerializedName("ResultCode") var resultCode: String? = null,
    /** Joint (shared intercity) trips along the calculated route. */
    @SerializedName("SharedIntercity") var sharedIntercity: SharedIntercity? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("TimeToArrival") var timeToArrival: Int? = null,
    @SerializedName("Title") var title: String? = null,
) : SuccessMessageResponse() {
    /** The price as shown: the server's price text, else the number. */
    fun getDiscount(): String? = discountText

    fun hasDetails(): Boolean = !priceDetails.isNullOrEmpty()

    /** Whether joint trips go along the route, how many were found, and whether the search still runs. */
    data class SharedIntercity(
        @SerializedName("Available") var available: Boolean? = null,
        @SerializedName("TripsCount") var tripsCount: Int? = null,
        @SerializedName("Loading") var loading: Boolean? = null,
    )

    fun priceText(): String? = priceResult ?: price?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
}
