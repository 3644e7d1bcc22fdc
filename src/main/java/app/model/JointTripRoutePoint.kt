/*
 * A Gson-serialized point on a joint trip route, written under capitalized JSON keys and built
 * from a RoutePoint's response.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RoutePoint

data class JointTripRoutePoint(
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null,
    @SerializedName("PlaceId")
    val placeId: Int? = null
) {
    companion object {
        /**
         * A null point or a null response gives a point whose three fields are all null, so
         * callers cannot assume coordinates are present.
         */
        fun fromRoutePoint(point: RoutePoint?): JointTripRoutePoint {
            return JointTripRoutePoint(
                latitude = point?.response?.latitude,
                longitude = point?.response?.longitude,
                placeId = point?.response?.placeId
            )
        }
    }
}
