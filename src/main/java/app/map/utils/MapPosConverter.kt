package app.map.utils

import android.location.Location
import com.rallevia.core.MapPos
import com.rallevia.vectorelements.Marker

/**
 * Conversions between map positions (EPSG:3857, the map's projection), Locations and markers,
 * done by MapUtils.
 */
object MapPosConverter {

    /** The map position of a Location. */
    fun toMapPos(location: Location): MapPos = MapUtils.locationToMapPos(location)

    /** A Location at the given map position (empty provider, no bearing). */
    fun toLocation(pos: MapPos): Location = MapUtils.mapPosToLocation(pos)

    /** Same as toLocation. */
    fun mapPosToLocation(pos: MapPos): Location = MapUtils.mapPosToLocation(pos)

    /** The position a marker stands at (the centre of its geometry). */
    fun getPosition(marker: Marker): MapPos = marker.geometry.centerPos

    /** Same as getPosition; null when the marker has no geometry. */
    fun positionOf(marker: Marker): MapPos? = marker.geometry?.centerPos

    /** Same as getPosition. */
    fun markerPos(marker: Marker): MapPos = getPosition(marker)

    /** A position at 0,0 (as MapPos() is built) counts as empty, as MapUtils.isEmptyLocation does. */
    fun isEmpty(pos: MapPos?): Boolean = pos == null || MapUtils.isEmptyMapPos(pos)
}
