package app.interactor

import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.model.Trip
import app.model.PriceBlock

/**
 * Trip queries over a Trip; nullable parameters let callers pass a trip that may not be
 * loaded.
 */
interface TripInteractor {
    suspend fun isTripPaid(trip: Trip): Boolean
    suspend fun isTripCancelable(trip: Trip?): Boolean
    suspend fun getTripTariffs(trip: Trip): List<Tariff>?
    suspend fun getTripTariffIds(trip: Trip): ArrayList<Int>?
    suspend fun isTripFinished(trip: Trip?): Boolean
    /**
     * The Boolean selects the sender's or the recipient's contact pair.
     */
    suspend fun getTripContacts(trip: Trip?, sender: Boolean): Pair<String?, String?>?
    suspend fun getTripRoutePoints(trip: Trip): List<RoutePoint>?
    suspend fun mergeTripSources(source: Trip?, value: Trip?): PriceBlock?
}
