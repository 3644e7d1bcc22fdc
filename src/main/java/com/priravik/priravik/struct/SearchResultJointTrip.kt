package com.priravik.priravik.struct

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class SearchResultJointTrip(
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Oid") var oid: Int? = null,
    /** The trip's stops in order (the server may send them as one "A - B" text). */
    @JsonAdapter(JointTripPointsDeserializer::class)
    @SerializedName("Points") var points: List<JointTripPoint>? = null,
    @SerializedName("PriceDetails") var priceDetails: PriceDetails? = null,
    @SerializedName("SeatsCount") var seatsCount: Int? = null,
)
