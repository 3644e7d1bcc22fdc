/*
 * Implements each geocoding lookup by forwarding it to the server API and reshaping the arguments
 * on the way. The location is split into latitude and longitude, the closest map object into its
 * fields, and the tariff ids into one comma-joined string.
 */
package geocoder

import android.location.Location
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse
import app.model.MapObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MaximGeocoder(private val serverApi: PriravikApi) : geocoder.Geocoder {

    override suspend fun getMyLocation(latitude: Double?, longitude: Double?): RoutePointResponse? {
        // Each server call runs inside withContext on the Dispatchers.IO context, so callers don't block
        // their own context.
        return withContext(Dispatchers.IO) {
            serverApi.getRoutePoint(latitude, longitude)
        }
    }

    override suspend fun getMapAddresses(
        pointIndex: Int,
        location: Location,
        closestObject: MapObject?,
        distanceToClosestObjectInMeters: Int?,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        forNewMap: Boolean
    ): AddressesResponse? {
        return withContext(Dispatchers.IO) {
            // Arguments are passed by position, so their order must match searchAddresses. A null
            // closestObject sends all four of its fields as null, and tariff ids [3, 7] become
            // "3,7".
            serverApi.searchAddresses(
                location.latitude, location.longitude, pointIndex,
                closestObject?.osmId, closestObject?.dbId, closestObject?.street, closestObject?.house,
                distanceToClosestObjectInMeters,
                tariffIds?.joinToString(","), poiCategory, orderGuid, forNewMap
            )
        }
    }

    override suspend fun getTextAddresses(
        pointIndex: Int,
        query: String?,
        placeId: Int?,
        voiceSearch: Boolean,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        location: Location?,
        completeSearch: Boolean
    ): List<RoutePointResponse> {
        return withContext(Dispatchers.IO) {
            // A placeId of zero or below is sent as null. Null entries are dropped, and a null
            // response becomes an empty list, so callers always get a list.
            serverApi.searchRoutePoints(pointIndex, query, placeId?.takeIf { it > 0 }, voiceSearch,
                tariffIds?.joinToString(","), poiCategory, orderGuid)?.filterNotNull() ?: mutableListOf()
        }
    }
}
