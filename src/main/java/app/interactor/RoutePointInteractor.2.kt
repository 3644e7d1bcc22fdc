package app.interactor

import android.location.Location
import app.model.MapObject
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse

/**
 * Resolves route points and address suggestions; the implementation picks which geocoder answers
 * each call.
 */
interface RoutePointInteractor {
    suspend fun getMyLocation(lat: Double?, lon: Double?): RoutePointResponse

    /**
     * Returns address candidates for a map position, restricted by polygon ids when given.
     */
    suspend fun getMapAddresses(
        forDelivery: Int,
        location: Location,
        mapObject: MapObject?,
        pointsCount: Int?,
        polygonId: IntArray?,
        routePointDefaultName: String?,
        languageCode: String?,
        useOpenPolygons: Boolean
    ): AddressesResponse

    /**
     * Text search for addresses; location, when present, can bias the results.
     */
    suspend fun getTextAddresses(
        forDelivery: Int,
        query: String?,
        pointsCount: Int?,
        includeMapPoints: Boolean,
        polygonId: IntArray?,
        routePointDefaultName: String?,
        languageCode: String?,
        location: Location?,
        useOpenPolygons: Boolean
    ): List<RoutePointResponse>
}
