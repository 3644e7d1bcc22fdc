package app.ui2

import app.model.RouteSearchParams
import com.priravik.priravik.struct.RoutePointResponse

class RoutePointMapper {
    companion object RouteSummaryFactory {
        /**
         * Each stop is written with its own toXml and wrapped in one points element, in route
         * order.
         */
        private fun buildPointsTag(additionalPoints: List<RoutePointResponse>): String {
            return buildString {
                append("<points>")
                for (point in additionalPoints) {
                    append(point.toXml())
                }
                append("</points>")
            }
        }

        /**
         * Example: [A, null, B, null] keeps [A, null, B]; A is start, B is end, and the null in
         * the middle is left out of the stop list.
         */
        fun toRouteSummary(routePoints: List<RoutePointResponse?>): RouteSearchParams {
            // Only a missing last point is dropped; missing points elsewhere are kept
            val filteredPoints = routePoints.filterIndexed { index, point ->
                (index != routePoints.lastIndex) || (point != null)
            }
            
            if (filteredPoints.isEmpty()) {
                return RouteSearchParams()
            }
            
            // A single point fills only the start fields, and every end field is left null.
            if (filteredPoints.size <= 1) {
                // This point can still be null, as in [null, X] with X missing at the end, so
                // every field falls back to null.
                val point = filteredPoints[0]
                return RouteSearchParams(
                    startAddr = point?.address,
                    startLat = point?.latitude,
                    startLon = point?.longitude,
                    startTz = point?.timeZone,
                    startPlaceId = point?.placeId,
                    startProviderId = point?.providerId,
                    startSource = point?.source,
                    startRegionId = point?.regionId
                )
            }
            
            val firstPoint = filteredPoints.first()
            val lastPoint = filteredPoints.last()
            // Stops exist only when there are at least three points, and only the points between
            // first and last are sent.
            val additionalPoints = if (filteredPoints.size > 2) {
                buildPointsTag(filteredPoints.subList(1, filteredPoints.size - 1).filterNotNull())
            } else {
                null
            }
            
            return RouteSearchParams(
                startAddr = firstPoint?.address,
                startLat = firstPoint?.latitude,
                startLon = firstPoint?.longitude,
                startTz = firstPoint?.timeZone,
                startPlaceId = firstPoint?.placeId,
                startProviderId = firstPoint?.providerId,
                startSource = firstPoint?.source,
                endAddr = lastPoint?.address,
                endLat = lastPoint?.latitude,
                endLon = lastPoint?.longitude,
                endTz = lastPoint?.timeZone,
                endPlaceId = lastPoint?.placeId,
                endProviderId = lastPoint?.providerId,
                endSource = lastPoint?.source,
                stopPlaces = additionalPoints,
                startRegionId = firstPoint?.regionId,
                endRegionId = lastPoint?.regionId
            )
        }
    }
}
