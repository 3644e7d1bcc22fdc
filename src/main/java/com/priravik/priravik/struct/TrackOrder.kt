package com.priravik.priravik.struct

import android.content.Context
import com.priravik.priravik.struct.status.Status

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TrackOrder(
    @SerializedName("Bearing") var bearing: Double? = null,
    @SerializedName("CarType") var carType: String? = null,
    @SerializedName("DriverPhone") var driverPhone: String? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
    /** The tariff category code (CAR, TAXI, TRUCK...) whose map marker draws the driver's car. */
    @SerializedName("MarkerState") var markerState: String? = null,
    @SerializedName("Positions") var positions: List<DriverPosition>? = null,
    @SerializedName("TripId") var tripId: Long? = null,
    @SerializedName("OrderId") var orderId: Long? = null,
    @SerializedName("Price") var price: String? = null,
    @SerializedName("Status") var status: Status? = null,
    /** The route still to go, as "lat,lon;lat,lon..." (parsed by AppUtils.parseCoordinates). */
    @SerializedName("Path") var path: String? = null,
    /** Text shown on the map for the trip's state. */
    @SerializedName("StatusText") var statusText: String? = null,
    /** The stops of the route still ahead. */
    @SerializedName("Points") var points: List<Point>? = null,
    /** The route still to go: the driver's way to the pickup, then the trip's to its end, in minutes and kilometres. */
    @SerializedName("RemainingTime") var remainingTime: Int? = null,
    @SerializedName("RemainingDistance") var remainingDistance: Float? = null,
    /** The car marker turns with the car's bearing. */
    @SerializedName("Rotating") var isRotating: Boolean = true,
) {
    data class Point(
        @SerializedName("Latitude") var latitude: Double? = null,
        @SerializedName("Longitude") var longitude: Double? = null,
    )

    /** Same as [path]: the track the car still has to drive. */
    val trackData: String?
        get() = path

    /** The drawable of the driver's car marker: the map icon of its category. */
    fun getMarkerState(context: Context): Int = TariffCategory.getCategoryMapIcon(context, markerState)

    /** Replaces the price text with [value] (whole numbers without a fraction). */
    fun updatePrice(value: Double) {
        price = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    }
}
