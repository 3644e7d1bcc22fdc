package app.interactor

import android.location.Location
import app.model.MapObject
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.RoutePointResponse

/**
 * Resolves route points from coordinates, map position or text search.
 *
 * Resolves route points and address suggestions; the implementation picks which geocoder answers
 * each call.
 */
interface RoutePointInteractor {
    suspend fun getMyLocation(lat: Double?, lon: Double?): RoutePointResponse?

    suspend fun getRoutePointByLocation(latitude: Double?, longitude: Double?): RoutePointResponse? =
        getMyLocation(latitude, longitude)
    /**
     * The closest map object and its distance are optional hints; tariff ids, POI category and
     * order guid narrow the results.
     * Returns address candidates for a map position, restricted by polygon ids when given.
     */
    suspend fun getMapAddresses(
        pointIndex: Int,
        location: Location, closestObject: MapObject?,
        distanceToClosestObjectInMeters: Int?,
        tariffIds: IntArray?,
        poiCategory: String?,
        orderGuid: String?,
        forNewMap: Boolean = false,
    ): AddressesResponse?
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
    ): List<RoutePointResponse> = getTextAddresses(
        pointIndex, query, placeId, voiceSearch, tariffIds, poiCategory, orderGuid, location, completeSearch,
    )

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
