/*
 * Runs geocoding requests on Dispatchers.IO and sends each one to either pririViaGeocoder or
 * maximGeocoder. The choice is made again on every call from pririViaGeocodeManager. Each of the
 * three operations needs hasGeocodeKey() plus its own flag: isRoutingEnabled for the current
 * location, isAutocompleteEnabled for map addresses, and isPririViaEnabled for text search.
 * Arguments go through unchanged, and the chosen geocoder's result, null included, is returned as
 * is. The class keeps no state of its own beyond what BaseStorage provides.
 */
package app.interactor

import android.location.Location
import app.data.GeocodeConfig
import app.model.MapObject
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse
import geocoder.Geocoder
import geocoder.PririViaGeocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressesInteractorImpl(
    private val maximGeocoder: Geocoder,
    private val pririViaGeocoder: PririViaGeocoder,
    private val pririViaGeocodeManager: GeocodeConfig
) : BaseStorage(), RoutePointInteractor {

    /**
     * lat and lon may both be null; they are passed on as given, and so is the nullable result of
     * whichever geocoder runs.
     */
    override suspend fun getMyLocation(lat: Double?, lon: Double?): RoutePointResponse? {
        return withContext(Dispatchers.IO) {
            // Both checks must pass. With a key present but routing disabled, for example,
            // maximGeocoder answers.
            if (pririViaGeocodeManager.hasGeocodeKey() && pririViaGeocodeManager.isRoutingEnabled) {
                pririViaGeocoder.getMyLocation(lat, lon)
            } else {
                maximGeocoder.getMyLocation(lat, lon)
            }
        }
    }

    override suspend fun getMapAddresses(
        forDelivery: Int,
        location: Location,
        mapObject: MapObject?,
        pointsCount: Int?,
        polygonId: IntArray?,
        routePointDefaultName: String?,
        languageCode: String?,
        useOpenPolygons: Boolean
    ): AddressesResponse? {
        return withContext(Dispatchers.IO) {
            // Map addresses depend on the autocomplete flag, not on the routing flag used by
            // getMyLocation.
            if (pririViaGeocodeManager.hasGeocodeKey() && pririViaGeocodeManager.isAutocompleteEnabled) {
                pririViaGeocoder.getMapAddresses(
                    forDelivery,
                    location,
                    mapObject,
                    pointsCount,
                    polygonId,
                    routePointDefaultName,
                    languageCode,
                    useOpenPolygons
                )
            } else {
                maximGeocoder.getMapAddresses(
                    forDelivery,
                    location,
                    mapObject,
                    pointsCount,
                    polygonId,
                    routePointDefaultName,
                    languageCode,
                    useOpenPolygons
                )
            }
        }
    }

    override suspend fun getTextAddresses(
        forDelivery: Int,
        query: String?,
        pointsCount: Int?,
        includeMapPoints: Boolean,
        polygonId: IntArray?,
        routePointDefaultName: String?,
        languageCode: String?,
        location: Location?,
        useOpenPolygons: Boolean
    ): List<RoutePointResponse> {
        // Unlike the other two methods, this one returns a non-null list, so both geocoders must
        // supply one.
        return withContext(Dispatchers.IO) {
            // A blank query always goes to the default geocoder
            val shouldUsePririVia = pririViaGeocodeManager.hasGeocodeKey() &&
                pririViaGeocodeManager.isPririViaEnabled &&
                !query.isNullOrBlank()

            // Example: key present and flag on, but query is "  ". isNullOrBlank is true, so
            // shouldUsePririVia is false and maximGeocoder gets the raw query, as it also does for
            // null.
            if (shouldUsePririVia) {
                pririViaGeocoder.getTextAddresses(
                    forDelivery,
                    query,
                    pointsCount,
                    includeMapPoints,
                    polygonId,
                    routePointDefaultName,
                    languageCode,
                    location,
                    useOpenPolygons
                )
            } else {
                maximGeocoder.getTextAddresses(
                    forDelivery,
                    query,
                    pointsCount,
                    includeMapPoints,
                    polygonId,
                    routePointDefaultName,
                    languageCode,
                    location,
                    useOpenPolygons
                )
            }
        }
    }
}
