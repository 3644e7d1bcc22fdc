/*
 * Turns route point responses into RoutePoint objects and into a RouteSearchParams summary for a
 * route search. toRouteSummary takes the first surviving point as the start and the last as the
 * end. Any points between them are written by buildPointsTag as one <points> XML string. The
 * companion holds no state, so every call works only from its arguments.
 */
package app.ui2

import app.model.RouteSearchParams
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.route_meta.RoutePoint

class RoutePointMapper {
    companion object RouteSummaryFactory {
        /**
         * A route point for a response point, with the tariff's meta for its place in the route
         * when there is one.
         */
        fun toRoutePoint(response: RoutePointResponse?, pointMeta: PointMeta? = null): RoutePoint =
            RoutePoint(response = response, pointMeta = pointMeta)

        /**
         * A copy of a route point that already came as one, with the tariff's meta for its place
         * when there is one.
         */
        fun toRoutePoint(point: RoutePoint, pointMeta: PointMeta? = null): RoutePoint =
            point.copy(pointMeta = pointMeta ?: point.pointMeta)

        /**
         * Joins each point's toXml output inside one <points> element; an empty list still gives
         * "<points></points>".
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
         * Traces: [a, b, null] becomes [a, b]; [null, a] stays as it is, so the start fields are
         * all null; [null] becomes an empty list.
         */
        fun toRouteSummary(routePoints: List<RoutePointResponse?>): RouteSearchParams {
            // Only a missing last point is dropped; missing points elsewhere are kept
            val filteredPoints = routePoints.filterIndexed { index, point ->
                (index != routePoints.lastIndex) || (point != null)
            }
            
            // Reached only when the input is empty or is a single null, and it returns a
            // RouteSearchParams with no fields set.
            if (filteredPoints.isEmpty()) {
                return RouteSearchParams()
            }
            
            // Exactly one point remains here. It can be null, as with [null, null] becoming
            // [null], and then every start field is null.
            if (filteredPoints.size <= 1) {
                val point = filteredPoints[0]
                return RouteSearchParams(
                    startAddressName = point?.address,
                    startStreet = point?.streetId,
                    startHouse = point?.house,
                    startLatitude = point?.latitude,
                    startLongitude = point?.longitude,
                    startPlaceId = point?.placeId
                )
            }
            
            val firstPoint = filteredPoints.first()
            val lastPoint = filteredPoints.last()
            // Only three or more points produce middle points. For [a, null, b] the middle is
            // [null], which filterNotNull empties, so the tag is "<points></points>"; with two
            // points it stays null.
            val additionalPoints = if (filteredPoints.size > 2) {
                buildPointsTag(filteredPoints.subList(1, filteredPoints.size - 1).filterNotNull())
            } else {
                null
            }
            
            // The start and end fields are filled in the same way, and a null first or last point
            // leaves its group of fields null.
            return RouteSearchParams(
                startAddressName = firstPoint?.address,
                startStreet = firstPoint?.streetId,
                startHouse = firstPoint?.house,
                startLatitude = firstPoint?.latitude,
                startLongitude = firstPoint?.longitude,
                startPlaceId = firstPoint?.placeId,
                endAddressName = lastPoint?.address,
                endStreet = lastPoint?.streetId,
                endHouse = lastPoint?.house,
                endLatitude = lastPoint?.latitude,
                endLongitude = lastPoint?.longitude,
                endPlaceId = lastPoint?.placeId,
                additionalPoints = additionalPoints
            )
        }
    }
}
