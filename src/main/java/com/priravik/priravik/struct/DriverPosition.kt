package com.priravik.priravik.struct

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.priravik.base.R

/**
 * A car near the user (NEAR_DRIVERS) or the trip's driver: where it is, which way it heads, its
 * car [category] (picks the marker icon) and the smallest map zoom at which it is drawn.
 */
data class DriverPosition(
    @SerializedName("DriverId") var driverId: Long? = null,
    @SerializedName("Latitude") var latitude: Double = 0.0,
    @SerializedName("Longitude") var longitude: Double = 0.0,
    @SerializedName("Bearing") var bearing: Double = 0.0,
    @SerializedName("Category") var category: Int = 0,
    @SerializedName("MinZoom") var minZoom: Double = 0.0,
    @SerializedName("Rotatable") var isRotatable: Boolean = true,
) {
    /** Marker icon of the car's category. */
    fun getIcon(context: Context): Int = R.drawable.ic_taxi_on_map
}
