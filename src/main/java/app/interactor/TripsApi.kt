/*
 * Declares the trip contract: loading and caching trips, watching the trip list for changes, and
 * sending trip edits, status changes and actions to the server. Most members suspend, so they must
 * be called from a coroutine. The observer, count, id, tag and route-preparation members are plain
 * calls. Many update members return a nullable SuccessMessageResponse, so callers need a path for
 * null.
 */
package app.interactor

import app.model.ExtraFields
import app.model.Trip
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import timestamps.LastChangesTimestamps

interface TripsApi {

    /*======================*/
    /*======================*/
    /*         MAIN         */
    /*======================*/

    suspend fun refreshTrips()

    /**
     * All three flags have defaults, so a bare getTrips() is the same as getTrips(force = false,
     * notify = true, ignoreWebSocketConnected = false).
     */
    suspend fun getTrips(
        force: Boolean = false,
        notify: Boolean = true,
        ignoreWebSocketConnected: Boolean = false,
    ): List<Trip>

    /**
     * The result is nullable, so callers must handle a missing trip; force defaults to false.
     */
    suspend fun getTrip(tripId: Long, force: Boolean = false): Trip?

    suspend fun getTripDetails(
        tripId: Long,
        modify: ((TrackOrder?) -> TrackOrder?)? = null,
    ): TrackOrder?

    suspend fun updateTripDetails(tripId: Long?, details: TrackOrder?)

    fun setTripTag(tripId: Long, tag: String)

    /*=================================*/
    /*=================================*/
    /*         OBSERVE CHANGES         */
    /*=================================*/

    fun hasActiveTrips(): Boolean

    /**
     * Unlike hasActiveTrips, the count is nullable, so callers must treat null apart from zero.
     */
    fun getActiveTripsCount(): Int?

    fun getTripIds(): List<Long>

    /**
     * immediate defaults to true. Pass the same TripsListView instance to
     * removeTripsUpdatesObserver when the view should stop receiving updates.
     */
    fun addTripsUpdatesObserver(callback: TripsListView, immediate: Boolean = true)

    fun removeTripsUpdatesObserver(callback: TripsListView)

    /*============================*/
    /*============================*/
    /*         UPDATE TRIP        */
    /*============================*/

    suspend fun updateTripServices(tripId: Long, services: List<Option>?): SuccessMessageResponse?

    suspend fun updateTripPrice(tripId: Long, price: Double): SuccessMessageResponse?

    suspend fun updateTrip(tripId: Long, tripParams: ExtraFields): SuccessMessageResponse?

    suspend fun loadTrip(tripId: Long): Trip?

    suspend fun getTripOrder(tripId: Long?): TrackOrder?

    suspend fun hasTrip(tripId: Long): Boolean

    suspend fun hasPendingTrips(): Boolean

    /**
     * includePreliminary has no default, so every caller must state whether preliminary trips are
     * counted.
     */
    suspend fun hasCurrentTrip(includePreliminary: Boolean): Boolean

    suspend fun createTrip(tripId: Long, tripParams: ExtraFields): SuccessMessageResponse?

    suspend fun removeTrip(tripId: Long): Boolean

    suspend fun clearTrips()

    /**
     * The list itself may be null; updateExisting defaults to false and notify to true.
     */
    suspend fun saveTrips(trips: List<Trip>?, updateExisting: Boolean = false, notify: Boolean = true)

    suspend fun applyTripChanges(lastChanges: LastChangesTimestamps?)

    suspend fun changeTripStatus(
        tripId: Long,
        statusCode: String?,
        reason: KeyValue?,
    ): SuccessMessageResponse?

    fun prepareRoute(status: Status?, tariffsData: List<Tariff>? = null, reset: Boolean = false)

    suspend fun clearCache()

    suspend fun startTrip(tripId: Long): SuccessMessageResponse?
    suspend fun resetTrip(tripId: Long)

    /**
     * Unlike most action members here, the response type is non-nullable.
     */
    suspend fun callDriver(
        tripId: Long,
        contactType: String,
        callType: String,
    ): SuccessMessageResponse

    /**
     * like is required, while keys and comment default to null.
     */
    suspend fun reviewTrip(
        tripId: Long,
        like: Boolean,
        keys: Set<String>? = null,
        comment: String? = null,
    ): SuccessMessageResponse?

    suspend fun notifyTrip(tripId: Long, type: String)
    suspend fun getActiveTrips(): List<Trip>
    /**
     * Both the template argument and the returned Status are nullable.
     */
    suspend fun createTripFromTemplate(favorite: Template?): Status?
    suspend fun sendTripByEmail(tripId: Long, email: String): SuccessDoubleMessageResponse
    suspend fun cancelTrip(tripId: Long): SuccessMessageResponse?
}
