package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class SearchResultJointTrip(
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Oid") var oid: Int? = null,
    @SerializedName("Points") var points: String? = null,
    @SerializedName("PriceDetails") var priceDetails: PriceDetails? = null,
    @SerializedName("SeatsCount") var seatsCount: Int? = null,
)
