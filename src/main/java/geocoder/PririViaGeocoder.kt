/*
 * Adapts a places API to the Geocoder interface. Text search and coordinate lookup both pass
 * results through filterAndSortAddresses, which drops addresses without a point and puts buildings
 * first, before turning them into route points. getMyLocation and getMapAddresses share
 * reverseGeocode. Every API call runs on the IO dispatcher with the key from the config, and no
 * state is kept between calls.
 */
package geocoder

import android.location.Location
import app.data.GeocodeConfig
import app.model.MapObject
import app.pririvia.PririViaAddress
import com.priravik.priravik.api.PlacesApi
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PririViaGeocoder(
    private val pririViaApi: PlacesApi,
    private val pririViaGeocodeManager: GeocodeConfig
) : Geocoder {

    private object BuildingFilter : (PririViaAddress) -> Boolean {
        override fun invoke(address: PririViaAddress) = address.type == "building"
    }

    // Drops addresses without a point and puts buildings first.
    private fun filterAndSortAddresses(items: List<PririViaAddress>): List<PririViaAddress> {
        // filterNotNull also drops null elements that a list from Java code may carry.
        return items.filterNotNull().filter { it.point != null }
            .run {
                // Two passes keep the original order within each group, so [street A, building B,
                // building C] becomes [B, C, A].
                mutableListOf<PririViaAddress>().apply {
                    addAll(filter(BuildingFilter))
                    addAll(filterNot(BuildingFilter))
                }
            }
    }

    /**
     * Falls back to a point with the bare coordinates when nothing was found (404);
     * returns null on a missing response or other errors.
     */
    private suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        isMapRequest: Boolean = false
    ): RoutePointResponse? = withContext(Dispatchers.IO) {
        val response = pririViaApi.searchNearby(pririViaGeocodeManager.key, latitude, longitude)

        // Fallback point with placeId 0 and the requested coordinates. It is returned when the
        // code is 200 but filtering leaves nothing, and on a 404.
        val routePoint = RoutePointResponse().apply {
            placeId = 0
            this.latitude = latitude
            this.longitude = longitude
        }

        // With code 200 but null items, control falls through to the last line, which yields null
        // because the code is not 404.
        if (response?.meta?.code == 200) {
            response.result?.items?.let { items ->
                return@withContext filterAndSortAddresses(items)
                    .firstOrNull()
                    ?.toRoutePointResponse(isMapRequest, latitude, longitude)
                    ?: routePoint
            }
        }

        if (response?.meta?.code == 404) routePoint else null
    }

    override suspend fun getMyLocation(
        latitude: Double?,
        longitude: Double?
    ): RoutePointResponse? = withContext(Dispatchers.IO) {
        when {
            // If either coordinate is missing, the result is null and the API is not called.
            latitude != null && longitude != null ->
                reverseGeocode(latitude, longitude)
            else -> null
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
    ): List<RoutePointResponse> = withContext(Dispatchers.IO) {
        // Only completeSearch, query and location reach the API. The other parameters are not used
        // here.
        val result = if (completeSearch)
            pririViaApi.searchAddress(pririViaGeocodeManager.key, query, location)
        else
            pririViaApi.searchPlace(pririViaGeocodeManager.key, query, location)

        // A missing response or any non-200 code gives an empty list, not null.
        if (result?.meta?.code != 200) return@withContext mutableListOf<RoutePointResponse>()

        result.result?.items?.let { items ->
            filterAndSortAddresses(items)
                .map { it.toRoutePointResponse() }
        } ?: mutableListOf()
    }

    override suspend fun getMapAddresses(
        pointIndex: Int,
        coordinates: Location,
        closestObject: MapObject?,
        distanceToClosestObjectInMeters: Int?,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        forNewMap: Boolean
    ): AddressesResponse? = withContext(Dispatchers.IO) {
        // A null from reverseGeocode stays null. Otherwise the single point is wrapped in a
        // one-item response marked as successful.
        reverseGeocode(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude,
            isMapRequest = true
        )?.let {
            AddressesResponse(mutableListOf(it)).apply { success = true }
        }
    }
}
