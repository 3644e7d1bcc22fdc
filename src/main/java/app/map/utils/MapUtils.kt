/*
 * Converts between Android Location values in degrees and MapPos values in projected Mercator
 * meters, and builds map calculations on top of that: a zoom level that fits given bounds, the
 * nearest point, bearing and sub-path along a polyline, and hit-testing of map objects. The
 * generic path helpers accept Location, MapPos or GeoPoint and route each one through
 * toInternalPoint, so mixed input types meet in one GeoPoint form before GeometryUtils measures
 * them. getClosestMapObjects turns vector tile search results into MapObject values and can filter
 * them with getObjectsAtPoint. findClosestObject ranks objects by segment distance and then folds
 * duplicates together through mergeDuplicateObjects. The only state touched outside the arguments
 * is the cache-only flag of the first vector layer's tile source, which getClosestMapObjects sets
 * before its search and clears afterwards.
 */
package app.map.utils

import android.location.Location
import app.model.MapObject
import com.rallevia.core.MapBounds
import com.rallevia.core.MapPos
import com.rallevia.datasources.PersistentCacheTileDataSource
import com.rallevia.geometry.LineGeometry
import com.rallevia.geometry.MultiLineGeometry
import com.rallevia.geometry.MultiPolygonGeometry
import com.rallevia.geometry.PointGeometry
import com.rallevia.geometry.PolygonGeometry
import com.rallevia.layers.VectorTileLayer
import com.rallevia.search.SearchRequest
import com.rallevia.search.VectorTileSearchService
import com.rallevia.ui.MapView
import com.rallevia.vectorelements.Marker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin

/**
 * A stateless singleton. Besides getClosestMapObjects, which flips the data source flag, the one
 * side effect reachable here is the mergeWith call made by mergeDuplicateObjects on the first
 * object of a list.
 */
object MapUtils {
    // Преобразует координату широты в её позицию на карте Меркатора, где:
    // Значение ограничено пределами от -PI/2 до PI/2
    // 0 соответствует экватору (широта 0°)
    // Положительные значения - северное полушарие
    // Отрицательные значения - южное полушарие
    private fun mercatorLatitude(lat: Double): Double {
        // The input is in degrees, so it is converted to radians before taking the sine.
        var result = sin(lat * PI / 180.0)
        result = (1.0 + result) / (1.0 - result)
        // Worked values: latitude 0 gives a sine of 0, a ratio of 1 and ln 1 = 0, so the result is
        // 0. At latitude 90 the ratio divides by zero and becomes infinite, so the clamp to PI
        // applies and the result is PI/2.
        return max(min(0.5 * ln(result), PI), -PI) / 2.0
    }

    /**
     * Computes floor(log2((mapPixels / tileSize) / factor)). A factor of 0 makes the scale
     * infinite, so the result is positive infinity, and the min() in getZoomToFitBounds then drops
     * it.
     */
    private fun zoomForScale(mapPixels: Int, tileSize: Int, factor: Double): Double {
        // mapPixels / tileSize is done in floating point, so the remainder is kept before dividing
        // by factor. For example, 1000 / 256 ≈ 3.91, and with factor 0.25 that gives 15.625,
        // log2(15.625) ≈ 3.97, floored to 3.
        val scale = (mapPixels.toDouble() / tileSize) / factor
        return floor(ln(scale) / ln(2.0))
    }

    /**
     * MapPos преобразуется в такой же Location
     */
    fun mapPosToLocation(pos: MapPos): Location {
        // X is divided by the same constant that toMercatorMapPos multiplies by, so the two
        // functions invert each other. The floor term wraps the degrees into [-180, 180): 190
        // becomes 190 - 360 * floor(370 / 360) = -170.
        val longitude =
            Math.toDegrees(pos.getX() / 6378137.0).let { mercatorX ->
                mercatorX - 360.0 * floor((mercatorX + 180.0) / 360.0)
            }
        // Inverse of the y formula in toMercatorMapPos. For y = 0, exp(0) = 1 and atan(1) is 45
        // degrees, so the latitude is 90 - 2 * 45 = 0.
        val latitude = Math.toDegrees(
            Math.toRadians(90.0) - 2 * atan(exp(-pos.getY() / 6378137.0))
        )
        return Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
    }

    /**
     * Returns null as soon as any of the four arguments is null. Otherwise the result is the
     * smallest of the height-based zoom, the width-based zoom and the view's maximum zoom, so it
     * never exceeds zoomRange.max.
     */
    fun getZoomToFitBounds(
        mapView: MapView?,
        bounds: MapBounds?,
        mapVisibleWidth: Float?,
        mapVisibleHeight: Float?,
    ): Double? {
        if (mapView == null || bounds == null || mapVisibleWidth == null || mapVisibleHeight == null) {
            return null
        }
        // Both corners go back to degrees so that longitude can be wrapped and latitude can be
        // passed through mercatorLatitude.
        val maxLocation = mapPosToLocation(bounds.max)
        val minLocation = mapPosToLocation(bounds.min)
        // mercatorLatitude returns values in [-PI/2, PI/2], so dividing the difference by PI gives
        // the share of the full projected height covered by the bounds.
        val latFraction = (mercatorLatitude(maxLocation.latitude) - mercatorLatitude(minLocation.latitude)) / PI
        var lngDiff = maxLocation.longitude - minLocation.longitude
        // A negative difference means the bounds cross the 180 degree line. For example, max 10
        // and min 170 give -160 + 360 = 200 degrees, which is a lngFraction of about 0.556.
        lngDiff = if (lngDiff < 0) lngDiff + 360.0 else lngDiff
        val lngFraction = lngDiff / 360.0
        // Worked example: a height of 512 px, a tile draw size of 256 and a latFraction of 0.5
        // give a scale of 2 / 0.5 = 4, so the height zoom is 2. Bounds of a single point give
        // fractions of 0, both zooms become infinite, and zoomRange.max is returned.
        return min(
            zoomForScale(mapVisibleHeight.toInt(), mapView.options.tileDrawSize, latFraction),
            min(
                zoomForScale(mapVisibleWidth.toInt(), mapView.options.tileDrawSize, lngFraction),
                mapView.options.zoomRange.max.toDouble()
            )
        )
    }

    /**
     * Returns the bearing of the first usable path segment that contains target. Segments are
     * tested in path order, so when target lies on two segments, the earlier one wins.
     */
    fun <Q, W : Any> getBearingAlongPath(
        target: Q,
        path: List<W>?,
    ): Double? {
        // A null target, a null path or an empty path gives null, before the target's own bearing
        // is even considered.
        if (target == null || path.isNullOrEmpty()) return null
        for (i in path.indices) {
            val idx = i + 1
            // Each segment path[i]→path[i + 1] is checked. The index past the end is never
            // evaluated.
            if (idx >= path.size) continue
            val start = toInternalPoint(path[i]) ?: continue
            val end = toInternalPoint(path[idx]) ?: continue
            // Segments whose ends are equal, or no more than 20 apart as measured by
            // distanceBetween (meters from Location.distanceTo), are skipped. Because
            // distanceBetween returns 0f on failure, a segment that cannot be measured is skipped
            // as well.
            val isLinear =
                !isSameLocation(
                    GeoPoint.toLocation(start), GeoPoint.toLocation(end)
                ) && distanceBetween(start, end) > 20f
            if (isLinear) {
                val inSegment = isPointOnPath(target, listOf(start, end))
                if (!inSegment) continue
                return GeoPoint.toLocation(start)
                    .bearingTo(GeoPoint.toLocation(end)).toDouble()
            }
        }
        // Fallback when no segment matched: only a Location target can supply a bearing. A MapPos
        // or GeoPoint target gives null here.
        return (target as? Location)?.bearing?.toDouble()
    }

    fun createLocation(longitude: Double, latitude: Double): Location {
        return createLocationWithBearing(longitude, latitude, 0.0)
    }

    /**
     * The bearing is narrowed from Double to the Float that Location stores.
     */
    fun createLocationWithBearing(longitude: Double, latitude: Double, bearing: Double): Location {
        return Location("").apply {
            this.longitude = longitude
            this.latitude = latitude
            this.bearing = bearing.toFloat()
        }
    }

    /**
     * Coordinates (0, 0), which isEmptyLocation and isZeroCoordinate both report as empty.
     */
    fun originLocation(): Location = createLocation(0.0, 0.0)

    /**
     * Returns the nearest point on the polyline, its distance from
     * GeometryUtils.distanceToSegment, and the index of that segment's end point. Segments are
     * scanned in order and only a strictly smaller distance replaces the current best, so on a tie
     * the earliest segment is kept.
     */
    fun <Q, W : Any> findNearestPointOnPath(
        target: Q,
        path: List<W>?,
    ): Triple<Location, Double, Int> {
        var segmentIndex = -1
        var minDistance: Double = Double.MAX_VALUE

        // The failure value is the origin, Double.MAX_VALUE and -1. Callers can recognise it by
        // the -1 index.
        if (target == null || path.isNullOrEmpty()) return Triple(originLocation(), minDistance, segmentIndex)

        val queryLatLng = toInternalPoint(target)
            ?: return Triple(originLocation(), minDistance, segmentIndex)
        var nearestLatLng: GeoPoint = queryLatLng

        // -1.0 marks "no segment measured yet". If no path point converts, this value is returned
        // together with the query point itself and index -1.
        var currentDistance: Double = -1.0
        for (i in path.indices) {
            val currentSegPoint = toInternalPoint(path[i])
            // The last point pairs with itself, so a single-point path still gives its only
            // point and no closing segment is checked.
            val nextIndex = if (i + 1 >= path.size) i else i + 1
            val nextSegPoint = toInternalPoint(path[nextIndex])
            if (currentSegPoint == null || nextSegPoint == null) continue
            val dist = GeometryUtils.distanceToSegment(
                queryLatLng, currentSegPoint, nextSegPoint
            )
            // Example: for a path [P0, P1, P2] with the target closest to segment P1 to P2, the
            // result carries index 2, the end of that segment.
            if (currentDistance == -1.0 || dist < currentDistance) {
                currentDistance = dist
                nearestLatLng = GeometryUtils.findNearestPoint(
                    queryLatLng, currentSegPoint, nextSegPoint
                )
                // The index stored is the segment's end point, not its start. For a single-point
                // path this is 0.
                segmentIndex = nextIndex
            }
        }
        // The distance is in whatever unit GeometryUtils.distanceToSegment returns; it is passed
        // on unchanged.
        return Triple(GeoPoint.toLocation(nearestLatLng), currentDistance, segmentIndex)
    }

    /**
     * Преобразует долготу (longitude) и широту (latitude) из градусов
     * в метры проекции Меркатора (EPSG:3857).
     */
    fun toMercatorMapPos(longitude: Double, latitude: Double): MapPos {
        // Example: longitude 180 gives PI * 6378137, about 20037508.34.
        val x = Math.toRadians(longitude) * 6378137.0
        // R / 2 * ln((1 + sin φ) / (1 - sin φ)) — то же, что R * ln(tan(PI/4 + φ/2))
        val latRad = Math.toRadians(latitude)
        // 3189068.5 is half of 6378137.0, which matches the R / 2 factor in the formula above. At
        // latitude +90 or -90 the ratio becomes infinite or zero, so y is infinite.
        val y = ln((sin(latRad) + 1.0) / (1.0 - sin(latRad))) * 3189068.5
        return MapPos(x, y)
    }

    /**
     * Преобразует долготу (lon) и широту (lat) из градусов
     * в метры проекции Меркатора (EPSG:3857).
     *
     * @param lon долгота в градусах WGS84
     * @param lat широта в градусах WGS84
     * @return MapPos в метрах (x — восток/запад, y — север/юг)
     */
    fun lonLatToMapPos(lon: Double, lat: Double): MapPos {
        return toMercatorMapPos(lon, lat)
    }

    fun locationToMapPos(location: Location): MapPos = lonLatToMapPos(location.longitude, location.latitude)

    /**
     * Объединяет с первым объектом списка остальные объекты с теми же osmId и dbId
     */
    fun mergeDuplicateObjects(
        objects: List<MapObject>,
    ): MapObject? {
        // The first element becomes the result object itself, not a copy, and each later element
        // with equal osmId and dbId is passed to its mergeWith. Elements whose ids differ are
        // ignored. Two objects that both have null ids count as equal, because null == null is
        // true.
        if (objects.isEmpty()) return null
        var mergedObject: MapObject? = null
        objects.forEach { mapObject ->
            if (mergedObject == null) {
                mergedObject = mapObject
            } else {
                mergedObject?.let { result ->
                    if (result.osmId == mapObject.osmId && result.dbId == mapObject.dbId) {
                        result.mergeWith(mapObject)
                    }
                }
            }
        }
        return mergedObject
    }

    /**
     * Находит ближайший MapObject с учетом возможной дублированности
     * @return Pair<MapObject, Int> - найденный объект и расстояние до него, null - если ничего не найдено
     */
    fun findClosestObject(
        mapPos: MapPos,
        objects: List<MapObject>?,
    ): Pair<MapObject, Int>? = runCatching {
        // Any exception thrown inside this block, including one from GeometryUtils or MapObject,
        // is turned into a null result by getOrNull.
        if (objects.isNullOrEmpty()) return null
        val mapPoint = GeoPoint.fromLocation(mapPosToLocation(mapPos))
        // Distances are rounded up to Int before they are compared. The range check
        // 1..<minDistance only accepts values of at least 1, so a segment at an exact distance of
        // 0 never selects an object.
        var minDistance = Integer.MAX_VALUE
        var closestObject: MapObject? = null
        for (mapObject in objects) {
            val geometry = mapObject.geometry
            when {
                geometry is PolygonGeometry -> {
                    val vertices = geometry.poses.toPointList()
                    // This continue moves on to the next object, because the enclosing loop here
                    // is the one over objects.
                    if (vertices.size < 2) continue
                    for (i in vertices.indices) {
                        // The modulo closes the ring: with 4 vertices, i = 3 pairs with vertex 0.
                        // Line strings below do not wrap around.
                        val j = (i + 1) % vertices.size
                        val distance =
                            ceil(GeometryUtils.distanceToSegment(mapPoint, vertices[i], vertices[j]))
                                .toInt()
                        // The check is strictly less than, so when two objects are equally close,
                        // the one seen earlier in the list keeps its place.
                        if (distance in 1..<minDistance) {
                            minDistance = distance
                            closestObject = mapObject
                        }
                    }
                }

                geometry is LineGeometry -> {
                    val points = geometry.poses.toPointList()
                    if (points.size < 2) continue
                    for (i in 0 until points.size - 1) {
                        val distance = ceil(
                            GeometryUtils.distanceToSegment(
                                mapPoint,
                                points[i],
                                points[i + 1]
                            )
                        ).toInt()
                        if (distance in 1..<minDistance) {
                            minDistance = distance
                            closestObject = mapObject
                        }
                    }
                }

                geometry is MultiLineGeometry -> {
                    val geometryCount = geometry.geometryCount
                    for (j in 0 until geometryCount) {
                        val points = geometry.getGeometry(j).poses.toPointList()
                        // Here continue skips only this sub-line and goes on to the next part of
                        // the same MultiLineGeometry.
                        if (points.size < 2) continue
                        for (i in 0 until points.size - 1) {
                            val distance = ceil(
                                GeometryUtils.distanceToSegment(
                                    mapPoint,
                                    points[i],
                                    points[i + 1]
                                )
                            ).toInt()
                            if (distance in 1..<minDistance) {
                                minDistance = distance
                                closestObject = mapObject
                            }
                        }
                    }
                }

                geometry is MultiPolygonGeometry -> {
                    val geometryCount = geometry.geometryCount
                    for (j in 0 until geometryCount) {
                        val vertices = geometry.getGeometry(j).poses.toPointList()
                        if (vertices.size < 2) continue
                        for (i in vertices.indices) {
                            val k = (i + 1) % vertices.size
                            val d =
                                ceil(GeometryUtils.distanceToSegment(mapPoint, vertices[i], vertices[k]))
                                    .toInt()
                            if (d in 1..<minDistance) {
                                minDistance = d
                                closestObject = mapObject
                            }
                        }
                    }
                }
            }
        }
        // The closest object is put first, so mergeDuplicateObjects uses it as the base and merges
        // every other object with the same ids into it. If nothing was close, the first input
        // object becomes the base, but the check on minDistance below still returns null.
        val mergedClosestObject: MutableList<MapObject> = ArrayList()
        closestObject?.let { mergedClosestObject.add(it) }
        mergedClosestObject.addAll(objects)
        val mergedObject = mergeDuplicateObjects(mergedClosestObject)
        if (mergedObject == null || minDistance == Integer.MAX_VALUE) null
        else (mergedObject to minDistance)
    }.getOrNull()

    suspend fun getClosestMapObjects(
        mapView: MapView,
        point: MapPos,
        searchRadiusMeters: Float,
        intersectionWithPoint: Boolean,
        cacheOnly: Boolean,
    ): List<MapObject> = withContext(
        Dispatchers.IO + CoroutineExceptionHandler {
                // When cacheOnly is set, this handler turns cache-only mode off again on the first
                // vector tile layer, matching the layer chosen below. The search below also turns
                // it off in a finally block, so an exception does not leave that source serving
                // only cached tiles.
                _,
                _ ->
            if (cacheOnly) runCatching {
                // Only the first VectorTileLayer is considered, the same layer the search body
                // picks.
                for (layerIndex in 0 until mapView.getLayers().count()) {
                    val layer = mapView.layers[layerIndex]
                    if (layer !is VectorTileLayer) continue
                    val dataSource = (mapView.layers[layerIndex] as? VectorTileLayer)?.dataSource
                    if (dataSource is PersistentCacheTileDataSource) {
                        dataSource.setCacheOnlyMode(false)
                    }
                    // The loop ends after the first vector layer, whether or not its source is a
                    // PersistentCacheTileDataSource.
                    break
                }
            }
        }
    ) {
        // A HashSet drops results that are equal under MapObject equality, and the order of the
        // returned list is not defined.
        val objects = hashSetOf<MapObject>()
        // Находим первый векторный слой
        val vectorLayer = (0 until mapView.layers.count()).firstNotNullOfOrNull { index ->
            (mapView.layers[index] as? VectorTileLayer)
        } ?: return@withContext objects.toList()
        // If the map has no VectorTileLayer, the function has already returned an empty list
        // before reaching this point.
        val dataSource = vectorLayer.dataSource
        // Cache-only mode is enabled just for this one search, and the finally block below always
        // turns it off again.
        if (cacheOnly && dataSource is PersistentCacheTileDataSource) {
            dataSource.setCacheOnlyMode(true)
        }
        val searchService = VectorTileSearchService(
            dataSource, vectorLayer.tileDecoder
        )
        // The search uses the data source's own projection, a point geometry at the given position
        // and the radius taken unchanged from the argument.
        val searchRequest = SearchRequest().apply {
            projection = dataSource.projection
            geometry = PointGeometry(point)
            searchRadius = searchRadiusMeters
        }
        val searchResults = try {
            searchService.findFeatures(searchRequest)
        } finally {
            if (cacheOnly && dataSource is PersistentCacheTileDataSource) {
                dataSource.setCacheOnlyMode(false)
            }
        }
        // Обрабатываем результаты поиска
        val currentObjects = buildList {
            for (i in 0 until searchResults.featureCount) {
                val feature = searchResults.getFeature(i)
                // Only features from the "buildings" and "buildings_names" layers are converted.
                // Features from all other layers are dropped.
                if (feature.layerName in setOf("buildings", "buildings_names")) {
                    val osmId = if (feature.properties.containsObjectKey("osm_id")) {
                        runCatching {
                            feature.properties.getObjectElement("osm_id").long
                        }.getOrNull()
                    } else null
                    val dbId = if (feature.properties.containsObjectKey("db_id")) {
                        runCatching {
                            feature.properties.getObjectElement("db_id").long
                        }.getOrNull()
                    } else null
                    // object_id is read only when both osm_id and db_id are missing, and its value
                    // is stored as osmId. A feature with only object_id = 5 becomes osmId 5 and
                    // dbId null. If db_id exists but osm_id does not, object_id is not read and
                    // osmId stays null.
                    val objectId = if (osmId == null && dbId == null && feature.properties.containsObjectKey("object_id")) {
                        runCatching {
                            feature.properties.getObjectElement("object_id").long
                        }.getOrNull()
                    } else osmId

                    // Features without any usable id are skipped. Any property that fails to parse
                    // as a long or a string is treated as absent.
                    if (objectId != null || dbId != null) {
                        add(
                            MapObject(
                                osmId = objectId,
                                dbId = dbId,
                                type = feature.layerName,
                                street = if (feature.properties.containsObjectKey("street_name")) {
                                    runCatching {
                                        feature.properties.getObjectElement("street_name").string
                                    }.getOrNull()
                                } else null,
                                house = if (feature.properties.containsObjectKey("name")) {
                                    runCatching {
                                        feature.properties.getObjectElement("name").string
                                    }.getOrNull()
                                } else null,
                                geometry = feature.geometry
                            )
                        )
                    }
                }
            }
        }
        // With intersectionWithPoint set, only objects that contain the point, or lie near it as
        // line geometry, are kept. Repeats that getObjectsAtPoint may return are removed by the
        // set.
        if (intersectionWithPoint) {
            getObjectsAtPoint(
                GeoPoint.fromLocation(mapPosToLocation(point)), currentObjects
            ).let {
                objects.addAll(it)
            }
        } else objects.addAll(currentObjects)
        objects.toList()
    }

    /**
     * Returns the distance in meters from Location.distanceTo. An input that does not convert, or
     * any exception, gives 0f.
     */
    fun <Q, W> distanceBetween(loc1: Q, loc2: W): Float {
        return runCatching {
            val point1 = toInternalPoint(loc1) ?: return@runCatching 0f
            val point2 = toInternalPoint(loc2) ?: return@runCatching 0f
            createLocation(point1.longitude, point1.latitude).distanceTo(
                createLocation(
                    point2.longitude, point2.latitude
                )
            )
        }.getOrDefault(0f)
    }

    /**
     * Polygons must contain the point, and lines must pass within 5.0 of it, using the
     * GeometryUtils tolerance unit. The true flag is passed through to GeometryUtils unchanged.
     */
    fun getObjectsAtPoint(point: GeoPoint, objects: List<MapObject>): List<MapObject> {
        val objectsAtPoint = mutableListOf<MapObject>()
        for (obj in objects) {
            when (val geometry = obj.geometry) {
                is PolygonGeometry -> {
                    val vertices = geometry.poses.toPointList()
                    if (GeometryUtils.isPointInPolygon(point, vertices, true)) objectsAtPoint.add(obj)
                }

                is LineGeometry -> {
                    val points = geometry.poses.toPointList()
                    if (GeometryUtils.isPointNearLine(point, points, true, 5.0)) objectsAtPoint.add(obj)
                }

                is MultiLineGeometry -> {
                    val geometryCount = geometry.geometryCount
                    for (i in 0 until geometryCount) {
                        val points = geometry.getGeometry(i).poses.toPointList()
                        // Each matching sub-geometry adds the same object once more. An object hit
                        // in two of its parts appears twice in objectsAtPoint, and so twice in the
                        // result.
                        if (GeometryUtils.isPointNearLine(point, points, true, 5.0)) objectsAtPoint.add(obj)
                    }
                }

                is MultiPolygonGeometry -> {
                    val geometryCount = geometry.geometryCount
                    for (i in 0 until geometryCount) {
                        val vertices = geometry.getGeometry(i).poses.toPointList()
                        if (GeometryUtils.isPointInPolygon(point, vertices, true)) objectsAtPoint.add(obj)
                    }
                }
            }
        }
        // Каждый исходный объект добавляется за каждое совпадение по osmId и dbId
        val result = mutableListOf<MapObject>()
        // Example: if object A is matched twice and object B shares A's osmId and dbId, the result
        // holds A twice and B twice.
        for (obj in objects) {
            for (objectAtPoint in objectsAtPoint) {
                if (obj.osmId == objectAtPoint.osmId && obj.dbId == objectAtPoint.dbId) result.add(obj)
            }
        }
        return result
    }

    fun <Q, W : Any> getPathBetween(
        start: Q,
        end: Q,
        path: List<W>?,
    ): List<Location>? {
        // Returns null when either endpoint is missing or lies off the path. Otherwise it returns
        // A, the path vertices between A's segment and B's segment, and then B.
        if (start == null || end == null || path.isNullOrEmpty()) return null
        // Преобразуем все точки во внутренний формат
        val internalPointA = toInternalPoint(start)
        val internalPointB = toInternalPoint(end)
        // Points that do not convert are dropped, so segment indexes below refer to pathPoints and
        // not to the original path.
        val pathPoints = path.mapNotNull { toInternalPoint(it) }

        // Проверяем, лежат ли точки A и B на пути
        if (internalPointA == null || !GeometryUtils.isPointOnLine(
                internalPointA, pathPoints, true
            )
        ) return null
        if (internalPointB == null || !GeometryUtils.isPointOnLine(
                internalPointB, pathPoints, true
            )
        ) return null
        val pathBetween = mutableListOf<Location>()

        // segmentAStart is the first segment containing A, and segmentBEnd is the end index of the
        // first segment containing B. Example: for points P0 to P4, with A on P1 to P2 and B on P3
        // to P4, the values are 1 and 4, and the result is A, P2, P3, B.
        var segmentAStart = -1
        var segmentBEnd = -1
        for (i in pathPoints.indices) {
            // If B comes before A along the path, or both lie on the same segment, no index falls
            // between the two markers, so the result is just A and B.
            if (i + 1 >= pathPoints.size) continue
            // Проверяем, лежит ли точка A на текущем сегменте
            if (segmentAStart == -1 && GeometryUtils.isPointOnLine(
                    internalPointA, listOf(
                        pathPoints[i],
                        pathPoints[i + 1]
                    ), true
                )
            ) segmentAStart = i
            // Проверяем, лежит ли точка B на текущем сегменте
            if (segmentBEnd == -1 && GeometryUtils.isPointOnLine(
                    internalPointB, listOf(
                        pathPoints[i],
                        pathPoints[i + 1]
                    ), true
                )
            ) segmentBEnd = i + 1
            // Если уже нашли оба сегмента, выходим из цикла
            if (segmentAStart >= 0 && segmentBEnd >= 0) break
        }
        // Если не нашли сегменты (не должно происходить при условиях выше)
        if (segmentAStart < 0 || segmentBEnd < 0) return emptyList()
        // Добавляем точку A
        pathBetween.add(GeoPoint.toLocation(internalPointA))
        // Добавляем все вершины между сегментами
        pathPoints.forEachIndexed { index, point ->
            if (index >= segmentAStart + 1 && index < segmentBEnd) pathBetween.add(GeoPoint.toLocation(point))
        }
        // Добавляем точку B
        pathBetween.add(GeoPoint.toLocation(internalPointB))
        return pathBetween
    }

    /**
     * Only exactly 0.0 for both coordinates counts as empty. A location at (0, 1e-9) is not empty.
     */
    fun isEmptyLocation(location: Location?): Boolean =
        location == null || location.latitude == 0.0 && location.longitude == 0.0

    /**
     * MapPos (0, 0) converts to latitude 0 and longitude 0, so it is reported as empty.
     */
    fun isEmptyMapPos(location: MapPos): Boolean = MapUtils.isEmptyLocation(getLocation(location))

    /**
     * True when both values are null or both are 0.0. One null and one zero gives false.
     */
    fun isZeroCoordinate(lon: Double?, lat: Double?): Boolean =
        lat == null && lon == null || lon == 0.0 && lat == 0.0

    /**
     * Для сравнения исключительно по координатам можно использовать только
     * first.latitude == second.latitude && first.longitude == second.longitude
     */
    fun isSameLocation(
        l1: Location?,
        l2: Location?,
        roundLocationDigits: Int? = null,
        checkBearing: Boolean = false,
        checkProvider: Boolean = false,
    ): Boolean = if (l1 == null && l2 == null) {
        true
    } else if (l1 == null || l2 == null) {
        false
    } else {
        // Rounding writes into copies of l1 and l2, so the caller's Location objects keep their
        // coordinates after this call. For example, with digits = 4, 55.123456 becomes 55.1235.
        val a = Location(l1)
        val b = Location(l2)
        // kotlin.math.round sends halves to the even integer. With digits = 1, a latitude of 0.25
        // becomes 2.5, which rounds to 2 and so to 0.2.
        roundLocationDigits?.let { digits ->
            val multiplier = 10.0.pow(digits)
            a.latitude = round(a.latitude * multiplier) / multiplier
            a.longitude = round(a.longitude * multiplier) / multiplier
            b.latitude = round(b.latitude * multiplier) / multiplier
            b.longitude = round(b.longitude * multiplier) / multiplier
        }
        // Bearing and provider are compared on the original objects. Rounding applies only to the
        // coordinates.
        a.latitude == b.latitude && a.longitude == b.longitude && (if (checkBearing) {
            l1.bearing == l2.bearing
        } else true) && (if (checkProvider) l1.provider == l2.provider else true)
    }

    fun isSameMapPos(
        mp1: MapPos?,
        mp2: MapPos?,
    ): Boolean {
        if (mp1 == null && mp2 == null) return true
        // The comparison truncates toward zero, so 10.1 and 10.9 match, and so do -0.5 and 0.5,
        // while 0.9 and 1.1 do not.
        if (mp1 == null || mp2 == null) return false
        // Сравниваем целые части координат X, Y и Z
        return mp1.x.toInt() == mp2.x.toInt() && mp1.y.toInt() == mp2.y.toInt() && mp1.z.toInt() == mp2.z.toInt()
    }

    fun <Q, W : Any> isPointOnPath(
        location: Q,
        path: List<W?>?,
    ): Boolean {
        val point: GeoPoint? = toInternalPoint(location)
        // Null entries and unsupported types are dropped first. A path with nothing left gives
        // false.
        val currentPath: List<GeoPoint> = path?.mapNotNull { toInternalPoint(it) } ?: listOf()
        return if (point != null && currentPath.isNotEmpty()) GeometryUtils.isPointOnLine(
            point,
            currentPath,
            true
        )
        else false
    }

    /**
     * Only Location, MapPos and GeoPoint are supported. Anything else, including null,
     * gives null, and callers treat that as "skip" or "not found".
     */
    fun toInternalPoint(point: Any?): GeoPoint? {
        // A MapPos is read as Mercator meters through mapPosToLocation before it becomes a
        // GeoPoint.
        return when (point) {
            is Location -> GeoPoint.fromLocation(point)
            is MapPos -> GeoPoint.fromLocation(mapPosToLocation(point))
            is GeoPoint -> point
            else -> null
        }
    }

    /**
     * MapPos преобразуется в такой же Location
     */
    fun getLocation(location: MapPos): Location = mapPosToLocation(location)

    /**
     * Возвращает Location маркера с точным расположением и углом поворота маркера
     */
    fun getMarkerLocation(marker: Marker): Location = getLocation(marker.geometry.centerPos).apply {
        // Marker rotation is copied into bearing without any conversion.
        bearing = marker.rotation
    }
}
