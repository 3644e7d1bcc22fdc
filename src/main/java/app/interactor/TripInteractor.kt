package app.interactor

import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.model.MenuItem2
import app.model.PriceBlock

/**
 * Trip queries over a MenuItem2; nullable parameters let callers pass a trip that may not be
 * loaded.
 */
interface TripInteractor {
    suspend fun isTripPaid(trip: MenuItem2): Boolean
    suspend fun isTripCancelable(trip: MenuItem2?): Boolean
    suspend fun getTripTariffs(trip: MenuItem2): List<Tariff>?
    suspend fun getTripTariffIds(trip: MenuItem2): ArrayList<Int>?
    suspend fun isTripFinished(trip: MenuItem2?): Boolean
    /**
     * The Boolean selects the sender's or the recipient's contact pair.
     */
    suspend fun getTripContacts(trip: MenuItem2?, sender: Boolean): Pair<String?, String?>?
    suspend fun getTripRoutePoints(trip: MenuItem2): List<RoutePoint>?
    suspend fun mergeTripSources(source: MenuItem2?, value: MenuItem2?): PriceBlock?
}
