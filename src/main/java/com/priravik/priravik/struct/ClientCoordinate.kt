package com.priravik.priravik.struct

import android.location.Location
import com.google.gson.annotations.SerializedName

/**
 * The client's position as sent over the websocket ("client_coords"): coordinates, accuracy
 * radius in metres, speed in m/s, bearing in degrees and the fix time in epoch milliseconds.
 */
data class ClientCoordinate(
    @SerializedName("Lat") val lat: Double,
    @SerializedName("Lon") val lon: Double,
    @SerializedName("Accuracy") val accuracy: Float? = null,
    @SerializedName("Speed") val speed: Float? = null,
    @SerializedName("Bearing") val bearing: Float? = null,
    @SerializedName("Time") val time: Long? = null,
) {
    companion object {
        /** Null for a missing location; values the fix does not have stay null. */
        fun fromLocation(location: Location?): ClientCoordinate? {
            location ?: return null
            return ClientCoordinate(
                lat = location.latitude,
                lon = location.longitude,
                accuracy = location.accuracy.takeIf { location.hasAccuracy() },
                speed = location.speed.takeIf { location.hasSpeed() },
                bearing = location.bearing.takeIf { location.hasBearing() },
                time = location.time.takeIf { it > 0 },
            )
        }
    }
}
