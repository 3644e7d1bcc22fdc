/*
 * Fetches, joins, leaves, prices and searches joint trips through the server API, and stores each
 * fetched trip in the local source. The price and search methods share one piece of state,
 * lastSearchResult. Each builds a key from the first and last route points and the date, formatted
 * in UTC. While the key stays the same, the message from the last successful response is sent back
 * with the next request. A new key resets that message to null.
 */
package app.interactor

import app.data.JointTripLocalSource
import app.data.UserSessionStore
import app.model.JointTripRoutePoint
import app.ui2.DateFormats
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TripExternalOptions
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class JointTripInteractorImpl(
        private val serverApi: PriravikApi,
        private val authDataRepository: UserSessionStore,
        private val jointTripsRepository: JointTripLocalSource,
        private val settingsInteractor: SettingsRepository
): JointTripsInteractor {

    /**
     * Holds the combined route/date hash and the message from the last successful count or search
     * response for that hash; it is null until the first price or search call.
     */
    private var lastSearchResult: Pair<Int?, String?>? = null

    /**
     * Uses the DateFormats pattern with the US locale and UTC, so one instant gives the same
     * string whatever the device zone; a null date gives null.
     */
    private fun Date?.formatDate(): String? {
        return this?.let {
            SimpleDateFormat(DateFormats.getDateFormat().toPattern(), Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
        }
    }

    override suspend fun getJointTripInfo(id: Long?): JointTripInfo? {
        // Keeps only successful responses and attaches the current external options before the
        // trip is stored.
        val result = serverApi.getJointTrip(id)?.takeIf { it.success }?.apply {
            externalOptions = getExternalOptions()
        }
        // Called even when the fetch failed or was unsuccessful, so the local source then receives
        // null.
        jointTripsRepository.saveJointTrip(result)
        return result
    }

    override suspend fun bookJointTripSeats(id: Long?, reservedSeats: Int?): SuccessMessageResponse? {
        return serverApi.enterJointTrip(id, reservedSeats)
    }

    override suspend fun getPriceForRoute(points: List<RoutePoint>?, date: Date?): Int {
        points ?: return 0
        // With fewer than two points there is no first/last pair, so 0 is returned without a
        // server call.
        if (points.size < 2) return 0

        val destAddress = JointTripRoutePoint.fromRoutePoint(points.first())
        val sourceAddress = JointTripRoutePoint.fromRoutePoint(points.last())
        val formattedDate = date.formatDate()
        // The key is the sum of three hashes: for example, hashes 10, 20 and 5 give 35, and a null
        // date adds 0.
        val currentHash = destAddress.hashCode() + sourceAddress.hashCode() + (formattedDate?.hashCode() ?: 0)
        // A changed route or date drops the stored message, so the request below goes out with
        // null.
        if (lastSearchResult?.first != currentHash) {
            lastSearchResult = Pair(currentHash, null)
        }
        // Sends the message kept from the last successful response for the same key.
        val response = serverApi.countJointTrips(destAddress, sourceAddress, formattedDate, lastSearchResult?.second)
        if (response?.success == true) {
            // Only a successful response replaces the message; an unsuccessful one leaves the
            // earlier message in place.
            lastSearchResult = Pair(lastSearchResult?.first, response.message)
        }
        return response?.count ?: 0
    }


    /**
     * Missing session data gives null timestamps, and missing primary settings give a driver
     * arrival limit of 0.
     */
    override fun getExternalOptions(): TripExternalOptions =
            TripExternalOptions(
                    externalTimeStamp = authDataRepository.getHelloResponse()?.localTimestamp,
                    timestamp = authDataRepository.getHelloResponse()?.serverTimeStamp,
                    driverArrivalTimeLimit = settingsInteractor.getPrimarySettings()?.arrivalDriverTimeLimit ?: 0
            )

    override suspend fun searchJointTrips(points: List<RoutePoint>?, date: Date?): List<SearchResultJointTrip> {
        points ?: return ArrayList()
        if (points.size < 2) return ArrayList()

        val destAddress = JointTripRoutePoint.fromRoutePoint(points.first())
        val sourceAddress = JointTripRoutePoint.fromRoutePoint(points.last())
        val formattedDate = date.formatDate()

        // Same key scheme as getPriceForRoute, so a price call and a search call for the same
        // route and date reuse each other's message.
        val currentHash = destAddress.hashCode() + sourceAddress.hashCode() + (formattedDate?.hashCode() ?: 0)
        if (lastSearchResult?.first != currentHash) {
            lastSearchResult = Pair(currentHash, null)
        }
        val response = serverApi.searchJointTrips(destAddress, sourceAddress, formattedDate, lastSearchResult?.second)
        if (response?.success == true) {
            lastSearchResult = Pair(lastSearchResult?.first, response.message)
        }
        // A null response or a null trip list yields an empty list.
        val tripList = response?.trips?.toMutableList() ?: ArrayList()
        return tripList
    }

    override suspend fun cancelJointTrip(id: Long?): SuccessMessageResponse? {
        return serverApi.leaveJointTrip(id)
    }
}
