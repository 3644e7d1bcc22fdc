package app.model

import app.json.JsonName
import com.priravik.priravik.struct.route_meta.RoutePoint

data class JointTripRoutePoint(
    @JsonName("Latitude")
    val latitude: Double? = null,
    @JsonName("Longitude")
    val longitude: Double? = null,
    @JsonName("PlaceId")
    val placeId: Int? = null
) {
    companion object {
        /**
         * A null point or a null response yields a point with all fields null; it never throws.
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
