/*
 * Declares the suspending lookups the app needs for route points: resolving a coordinate pair to
 * one point, listing addresses around a map location, and searching for addresses by text query or
 * place id.
 */
package geocoder

import android.location.Location
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse
import app.model.MapObject

interface Geocoder {
    suspend fun getMyLocation(latitude: Double?, longitude: Double?): RoutePointResponse?

    suspend fun getMapAddresses(pointIndex: Int, location: Location, closestObject: MapObject?, distanceToClosestObjectInMeters: Int?, tariffIds: IntArray?, poiCategory: String?, orderGuid: String?, forNewMap: Boolean): AddressesResponse?

    suspend fun getTextAddresses(pointIndex: Int, query: String?, placeId: Int?, voiceSearch: Boolean, tariffIds: IntArray?, poiCategory: String?, orderGuid: String?, location: Location?, completeSearch: Boolean): List<RoutePointResponse>
}
