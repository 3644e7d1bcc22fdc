package app.map.utils

import com.rallevia.core.MapPosVector
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Plane geometry on GeoPoints for the short distances the map works with (objects within a few
 * hundred metres): points are projected onto a plane tangent at the query point (equirectangular,
 * metres), which is exact enough there. Distances and tolerances are in metres. The geodesic flag
 * of the callers is accepted for both kinds of edges; the tangent plane serves both.
 */
object GeometryUtils {

    /** Mean earth radius, metres. */
    private const val EARTH_RADIUS = 6371009.0

    /** Tolerance of isPointOnLine when none is given, metres. */
    private const val DEFAULT_TOLERANCE = 0.1

    /** A point on the plane tangent at an origin: x east, y north, in metres. */
    private class PlanePoint(val x: Double, val y: Double)

    private fun project(origin: GeoPoint, point: GeoPoint): PlanePoint {
        val cosLat = cos(origin.latitude * PI / 180.0)
        var dLon = point.longitude - origin.longitude
        // The shorter way round across the antimeridian.
        if (dLon > 180.0) dLon -= 360.0 else if (dLon < -180.0) dLon += 360.0
        return PlanePoint(
            EARTH_RADIUS * (dLon * PI / 180.0) * cosLat,
            EARTH_RADIUS * ((point.latitude - origin.latitude) * PI / 180.0)
        )
    }

    private fun unproject(origin: GeoPoint, point: PlanePoint): GeoPoint {
        val cosLat = cos(origin.latitude * PI / 180.0)
        val lat = origin.latitude + point.y / EARTH_RADIUS * 180.0 / PI
        val lon = if (cosLat == 0.0) origin.longitude else origin.longitude + point.x / (EARTH_RADIUS * cosLat) * 180.0 / PI
        return GeoPoint(lat, lon)
    }

    /** Position (0..1) along a→b of the point of the segment closest to the plane origin. */
    private fun closestFraction(a: PlanePoint, b: PlanePoint): Double {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val lengthSq = dx * dx + dy * dy
        if (lengthSq == 0.0) return 0.0
        return ((-a.x * dx - a.y * dy) / lengthSq).coerceIn(0.0, 1.0)
    }

    /** Distance in metres from point to the segment start–end (to start when both ends coincide). */
    fun distanceToSegment(point: GeoPoint, start: GeoPoint, end: GeoPoint): Double {
        val a = project(point, start)
        val b = project(point, end)
        val t = closestFraction(a, b)
        val x = a.x + (b.x - a.x) * t
        val y = a.y + (b.y - a.y) * t
        return sqrt(x * x + y * y)
    }

    /** The point of the segment start–end closest to point. */
    fun findNearestPoint(point: GeoPoint, start: GeoPoint, end: GeoPoint): GeoPoint {
        val a = project(point, start)
        val b = project(point, end)
        val t = closestFraction(a, b)
        return unproject(point, PlanePoint(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t))
    }

    /**
     * True when point lies within tolerance metres of the open polyline path (of its only point
     * when it has one); an empty path gives false.
     */
    fun isPointOnLine(
        point: GeoPoint,
        path: List<GeoPoint>,
        geodesic: Boolean,
        tolerance: Double = DEFAULT_TOLERANCE
    ): Boolean {
        if (path.isEmpty()) return false
        if (path.size == 1) return distanceToSegment(point, path[0], path[0]) <= tolerance
        for (i in 0 until path.size - 1) {
            if (distanceToSegment(point, path[i], path[i + 1]) <= tolerance) return true
        }
        return false
    }

    /** Same test as isPointOnLine, for a line drawn on the map with a wider tolerance. */
    fun isPointNearLine(point: GeoPoint, points: List<GeoPoint>, geodesic: Boolean, tolerance: Double): Boolean =
        isPointOnLine(point, points, geodesic, tolerance)

    /**
     * True when point lies inside the polygon given by its vertices (closed implicitly, last to
     * first); fewer than three vertices give false. Uses ray casting on the tangent plane.
     */
    fun isPointInPolygon(point: GeoPoint, vertices: List<GeoPoint>, geodesic: Boolean): Boolean {
        if (vertices.size < 3) return false
        val projected = vertices.map { project(point, it) }
        var inside = false
        var j = projected.size - 1
        for (i in projected.indices) {
            val a = projected[i]
            val b = projected[j]
            // Counts the edges crossing the ray from the origin towards +x.
            if ((a.y > 0.0) != (b.y > 0.0)) {
                val xCross = a.x + (0.0 - a.y) * (b.x - a.x) / (b.y - a.y)
                if (xCross > 0.0) inside = !inside
            }
            j = i
        }
        return inside
    }
}

/** The positions of a geometry (EPSG:3857 map positions) as GeoPoints. */
fun MapPosVector.toPointList(): List<GeoPoint> {
    val count = size().toInt()
    val points = ArrayList<GeoPoint>(count)
    for (i in 0 until count) {
        points.add(GeoPoint.fromLocation(MapUtils.mapPosToLocation(get(i))))
    }
    return points
}
