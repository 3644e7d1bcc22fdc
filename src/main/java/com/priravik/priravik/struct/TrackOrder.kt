package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TrackOrder(
    @SerializedName("Bearing") var bearing: String? = null,
    @SerializedName("CarType") var carType: CarType? = null,
    @SerializedName("DriverPhone") var driverPhone: String? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
    @SerializedName("MarkerState") var markerState: String? = null,
    @SerializedName("Positions") var positions: String? = null,
    @SerializedName("TripId") var tripId: Long? = null,
)
