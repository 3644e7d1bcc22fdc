/*
 * Describes a map object identified by an OSM id and a database id, with a type, address fields
 * and a geometry. Polygonal geometry turns into drawable Polygon elements that share one style.
 * mergeWith fills blank fields from another instance carrying the same ids.
 */
package app.model

import com.rallevia.geometry.Geometry
import com.rallevia.geometry.MultiPolygonGeometry
import com.rallevia.geometry.PolygonGeometry
import com.rallevia.styles.PolygonStyle
import com.rallevia.vectorelements.Polygon
import com.rallevia.vectorelements.VectorElementVector

data class MapObject(
    val osmId: Long?,
    val dbId: Long?,
    private var type: String,
    var street: String?,
    var house: String?,
    val geometry: Geometry
) {

    /**
     * Any geometry other than a polygon or multipolygon gives an empty vector. A multipolygon with
     * three parts gives three Polygons.
     */
    fun toVectorElements(polygonStyle: PolygonStyle) = VectorElementVector().apply {
        when (val geometry = geometry) {
            is PolygonGeometry -> {
                add(Polygon(geometry, polygonStyle))
            }
            is MultiPolygonGeometry -> {
                for (i in 0 until geometry.geometryCount) {
                    add(Polygon(geometry.getGeometry(i), polygonStyle))
                }
            }
        }
    }

    fun isPolygon() = geometry is PolygonGeometry || geometry is MultiPolygonGeometry

    // Fills empty fields from another object with the same ids
    fun mergeWith(obj: MapObject?) = this.apply {
        // Ids are compared with ==, so two objects whose ids are both null on each side still
        // match and merge. A null obj leaves this object unchanged, and this object is returned
        // either way.
        if (obj != null && osmId == obj.osmId && dbId == obj.dbId) {
            // Only blank fields are filled. A value already set is never overwritten, even when
            // obj holds a different one.
            if (type.isEmpty() && !obj.type.isEmpty()) {
                type = obj.type
            }
            if (street.isNullOrEmpty()) {
                if (!obj.street.isNullOrEmpty()) {
                    street = obj.street
                }
            }
            if (house.isNullOrEmpty()) {
                if (!obj.house.isNullOrEmpty()) {
                    house = obj.house
                }
            }
        }
    }

    companion object {
        /**
         * Only the ids are compared. Two null arguments also count as the same object, because
         * both sides then evaluate to null.
         */
        fun isSameObject(obj1: MapObject?, obj2: MapObject?): Boolean {
            return (obj1?.osmId == obj2?.osmId && obj1?.dbId == obj2?.dbId)
        }
    }
}
