/*
 * Collects optional start, end and extra-point parameters for a route search. They come out in two
 * forms: a map holding only the values that are set, and a string of key=value pairs joined by &.
 * Both forms list the fields in the same order, with the rem, additional-point and place-id fields
 * last.
 */
package app.model

import androidx.collection.ArrayMap
import app.ui2.AppUtils

/**
 * The fields are private, so outside code supplies them through the constructor or copy and reads
 * them only through toMap or toString.
 */
data class RouteSearchParams(
    private var startQuick: Int? = null,
    private var startAddressName: String? = null,
    private var startStreet: Int? = null,
    private var startHouse: String? = null,
    private var startLatitude: Double? = null,
    private var startLongitude: Double? = null,
    private var startRem: String? = null,
    private var endQuick: Int? = null,
    private var endAddressName: String? = null,
    private var endStreet: Int? = null,
    private var endHouse: String? = null,
    private var endLatitude: Double? = null,
    private var endLongitude: Double? = null,
    private var endRem: String? = null,
    private var additionalPoints: String? = null,
    private var startPlaceId: Int? = null,
    private var endPlaceId: Int? = null
) {
    // Only parameters that are set end up in the map
    fun toMap() = ArrayMap<String, Any?>().apply {
        // Every key is written first, null or not, and the filter below then drops the nulls. If
        // only startQuick is 5, the result is a map holding only startQuick=5. filter returns a
        // new map, not this ArrayMap.
        this["startQuick"] = startQuick
        this["startAddressName"] = startAddressName
        this["startStreet"] = startStreet
        this["startHouse"] = startHouse
        this["startLatitude"] = startLatitude
        this["startLongitude"] = startLongitude
        this["endQuick"] = endQuick
        this["endAddressName"] = endAddressName
        this["endStreet"] = endStreet
        this["endHouse"] = endHouse
        this["endLatitude"] = endLatitude
        this["endLongitude"] = endLongitude
        this["startRem"] = startRem
        this["endRem"] = endRem
        this["additionalPoints"] = additionalPoints
        this["startPlaceId"] = startPlaceId
        this["endPlaceId"] = endPlaceId
    }.filter { entry ->
        entry.value != null
    }

    /**
     * Unlike toMap, the string has all seventeen keys whether they are set or not. Each value goes
     * through AppUtils.toStringSafe, and no & follows the last pair.
     */
    override fun toString() =
        "startQuick=${AppUtils.toStringSafe(startQuick)}&" +
                "startAddressName=${AppUtils.toStringSafe(startAddressName)}&" +
                "startStreet=${AppUtils.toStringSafe(startStreet)}&" +
                "startHouse=${AppUtils.toStringSafe(startHouse)}&" +
                "startLatitude=${AppUtils.toStringSafe(startLatitude)}&" +
                "startLongitude=${AppUtils.toStringSafe(startLongitude)}&" +
                "endQuick=${AppUtils.toStringSafe(endQuick)}&" +
                "endAddressName=${AppUtils.toStringSafe(endAddressName)}&" +
                "endStreet=${AppUtils.toStringSafe(endStreet)}&" +
                "endHouse=${AppUtils.toStringSafe(endHouse)}&" +
                "endLatitude=${AppUtils.toStringSafe(endLatitude)}&" +
                "endLongitude=${AppUtils.toStringSafe(endLongitude)}&" +
                "startRem=${AppUtils.toStringSafe(startRem)}&" +
                "endRem=${AppUtils.toStringSafe(endRem)}&" +
                "additionalPoints=${AppUtils.toStringSafe(additionalPoints)}&" +
                "startPlaceId=${AppUtils.toStringSafe(startPlaceId)}&" +
                "endPlaceId=${AppUtils.toStringSafe(endPlaceId)}"
}
