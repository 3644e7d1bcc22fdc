package app.interactor

import android.location.Location
import app.model.MapObject
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse

/**
 * Resolves route points from coordinates, map position or text search.
 */
interface RoutePointInteractor {
    suspend fun getRoutePointByLocation(latitude: Double?, longitude: Double?): RoutePointResponse
    /**
     * The closest map object and its distance are optional hints; tariff ids, POI category and
     * order guid narrow the results.
     */
    suspend fun getMapAddresses(
        pointIndex: Int,
        location: Location, closestObject: MapObject?,
        distanceToClosestObjectInMeters: Int?,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        forNewMap: Boolean = false,
    ): AddressesResponse
    /**
     * Text or voice search for a route point; completeSearch and the optional location steer the
     * query.
     */
    suspend fun searchRoutePoints(
        pointIndex: Int,
        query: String?,
        placeId: Int?,
        voiceSearch: Boolean,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        location: Location?,
        completeSearch: Boolean,
    ): List<RoutePointResponse>
}
