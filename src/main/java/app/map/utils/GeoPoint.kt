/*
 * Holds a latitude/longitude pair and converts to and from an Android Location; toLocation copies
 * only the two coordinates, leaving other Location fields at their defaults.
 */
package app.map.utils

import android.location.Location

class GeoPoint(val latitude: Double,
               val longitude: Double) {

    companion object {

        fun fromLocation(source: Location): GeoPoint {
            return GeoPoint(source.latitude, source.longitude)
        }

        fun toLocation(source: GeoPoint): Location {
            val result = Location("")
            result.latitude = source.latitude
            result.longitude = source.longitude
            return result
        }

    }
}
