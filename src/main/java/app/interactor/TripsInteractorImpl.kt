/*
 * Keeps the client's trip list up to date. It wraps the server API for trip actions, stores trips
 * and track details in the repository and a memory cache, and pushes refreshed lists to registered
 * TripsListView observers on the main thread. Reads go through getActiveTrips, which loads the
 * current city's stored trips, decorates each with tryToChangeTrip and caches the list under
 * "Trips". getTrips pulls server data, merges it with stored trips by endTime and saves it.
 * TripsUpdatesRunnable repeats this after a delay while at least one observer was added with a
 * true flag.
 */
package app.interactor

import storage.KeyValueStore
import timestamps.LastChangesTimestamps
import com.priravik.base.R
import com.priravik.priravik.api.ActionPath
import com.priravik.priravik.api.ActionRelation
import com.priravik.priravik.api.ApiErrorHandler
import com.priravik.priravik.api.ApiResponseHandler
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.TripExternalOptions
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugKey
import debug.DebugManager
import ride.util.RideFilters
import app.common.StatusListMapper
import app.network.NetworkManager
import app.order.OrderAction
import app.data.JointTripLocalSource
import app.data.TripRepository
import app.data.UserSessionStore
import app.model.ExtraFields
import app.model.Trip
import usecase.order.RemoveOrderActionUseCase
import app.ui2.AppUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

/**
 * Most server calls switch to Dispatchers.IO. Background work runs on GlobalScope, and its
 * exceptions are dropped by empty handlers.
 */
class TripsInteractorImpl(private val serverApi: PriravikApi,
                          actionHandlerManager: ApiResponseHandler,
                          private val tripFieldsHandlerManager: TripFieldsHandler,
                          private val settingsInteractor: SettingsRepository,
                          private val tariffsInteractor: TariffRepository,
                          private val webSocketInteractor: WebSocketInteractor,
                          private val authDataRepository: UserSessionStore,
                          private val repository: TripRepository,
                          private val jointTripsRepository: JointTripLocalSource,
                          private val networkManager: NetworkManager,
                          private val memoryCache: KeyValueStore,
                          private val remoteConfigManager: RemoteConfigManager,
                          private val removeOrderActionUseCase: RemoveOrderActionUseCase,
                          private val debugManager: DebugManager
) : TripsInteractor {
    
    /**
     * Set while getTrips refreshes the current city's trips one by one. A concurrent getTrips call
     * reads it to decide whether to skip that step, and a finally block clears it even when a
     * refresh throws.
     */
    private var isLoadingTrips = false
    
    
    /**
     * A single instance that is rerun on each cycle, so every round goes through the same run
     * method and the shared updateJob field.
     */
    private val updatesRunnable = TripsUpdatesRunnable()
    /**
     * True from the moment periodic updates launch until stopTripsUpdates finds no observer with a
     * true flag. Each round checks it after loading to decide whether to schedule the next one.
     */
    private var updatesStarted = false
    /**
     * Maps each observer to its shouldStart flag, and iteration follows insertion order. Only a
     * true flag can start the periodic refresh, but every observer receives the lists.
     */
    private val listeners = LinkedHashMap<TripsListView, Boolean>()

    
    /**
     * Maps a trip id to the document types already sent for it. notifyTrip sends each trip and
     * type pair once, until setTripTag removes that trip's entry.
     */
    private val notifiedTypes = LinkedHashMap<Long, MutableList<String>>()
    
    init {
        actionHandlerManager.register(object: ApiErrorHandler {
            override suspend fun handleResult(action: ActionPath, params: Map<String, String>, errorCode: Int?, any: Any?, ex: Throwable?): Boolean {
                // Only a 404 on an action related to trips is handled. For any other error the
                // handler falls through to the final return.
                if (action.relations.contains(ActionRelation.TRIP) && errorCode == 404) {
                    // The trip id comes from the request params or, failing that, from the action path
                    val tripId = params["orderId"] ?: params["id"] ?: Regex("\\d{10,}").find(action.action)?.value ?: return true
                    // Example: with neither param present and an action of
                    // "orders/1234567890/cancel", the id is 1234567890. A param that isn't numeric
                    // makes toLong throw, and the empty catch below absorbs it.
                    try {
                        val trip = loadTrip(tripId.toLong())
                        if (trip == null) {
                            return true
                        }
                        
                        // Only a trip that is a Status and passes the visible-rides filter goes on
                        // to the repository check and the observer notification. Anything else
                        // stops here.
                        if (RideFilters.copyVisibleRides(listOfNotNull(trip as? Status)).isEmpty()) {
                            return true
                        }
                        
                        // The trip's endTime is the value this class passes wherever it needs a
                        // trip key: merging, status timers, joint-trip lookups and repository
                        // checks.
                        deleteTripFromRepository(trip.endTime)
                        
                        notifyObservers()
                    } catch (e: Throwable) {
                    }
                    return true
                }
                // The handler returns true on every path, including the errors it does not act on.
                return true
            }
            
        }, Dispatchers.IO)
    }
    
    override fun hasActiveTrips(): Boolean {
        // Counts every registered observer, including those added with a false flag. It also needs
        // a live socket connection.
        return webSocketInteractor.isConnected() && getListenersCount() > 0
    }
    
    override suspend fun sendTripByEmail(tripId: Long, email: String): SuccessDoubleMessageResponse {
        return withContext(Dispatchers.IO) {
            serverApi.sendTripReceiptByEmail(tripId, email)
        }
    }
    
    /**
     * Fetches the track order and lets transformBlock replace it or turn it into null. Only a
     * non-null result is cached and persisted through updateTripDetails, and callers get the
     * transformed value.
     */
    override suspend fun getTripDetails(tripId: Long, transformBlock: ((TrackOrder?) -> TrackOrder?)?): TrackOrder? {
        return withContext(Dispatchers.IO) {
            var details = serverApi.getTrackOrder(tripId)
            if (transformBlock != null) {
                details = transformBlock(details)
            }
            if (details != null) {
                updateTripDetails(tripId, details)
            }
            details
        }
    }
    
    override suspend fun notifyTrip(tripId: Long, type: String) {
        withContext(Dispatchers.IO) {
            // Example: notifyTrip(5, "a") sends, a repeated notifyTrip(5, "a") returns here, and
            // notifyTrip(5, "b") sends again. The type is recorded before the send, so a failed
            // send is not retried until setTripTag clears trip 5.
            synchronized(notifiedTypes) {
                val types = notifiedTypes[tripId]
                if (types != null) {
                    if (types.contains(type)) {
                        return@withContext
                    }
                    types.add(type)
                } else {
                    notifiedTypes[tripId] = mutableListOf(type)
                }
                val handler = CoroutineExceptionHandler { _, _ ->
                }
                // The send runs on GlobalScope, so this call returns before the request finishes,
                // and the empty handler drops any failure.
                GlobalScope.launch(handler) {
                    notifyTripCoroutine(tripId, type)
                }
            }
        }
    }
    
    override suspend fun clearTrips() {
        repository.clearTrackOrders()
    }
    
    override suspend fun createTripFromTemplate(template: Template?): Status? {
        val trip = template?.status
        // Only for the Priravik brand. The template's status object is changed in place and
        // returned, so the caller gets the same instance. Without a template the result is null.
        if (AppUtils.isPriravikBrand() && trip != null) {
            val tariff = tariffsInteractor.getTariffsByIds(trip.tariffIds)?.firstOrNull()
            // Picks the first carrier of kind 1 on the first tariff that matches the trip's tariff
            // ids. Nothing changes unless both that tariff and the carrier id exist.
            val cargoCarrier = tariff?.carriers?.find { it.kind == 1 }
            val cargoCarrierId = cargoCarrier?.carrierId?.toInt()
            if (tariff != null && cargoCarrierId != null) {
                // Existing tariff ids are kept. Only an empty or null list is replaced by the
                // chosen tariff's id.
                if (trip.tariffIds.isNullOrEmpty()) {
                    trip.tariffIds = arrayListOf(tariff.id)
                }
                trip.carrierId = cargoCarrierId
            }
        }
        return trip
    }
    
    override fun prepareRoute(status: Status?, tariffs: List<Tariff>?, isCreation: Boolean) {
        if (status == null) {
            return
        }
        val tariff = tariffs?.firstOrNull()
        val routeMeta = tariff?.routeMeta
        // Without a routeMeta there is no upper bound, so the trimming below never runs, and the
        // minimum count falls back to two points.
        val maxPoints = routeMeta?.maxPoints ?: Int.MAX_VALUE
        val minPoints = routeMeta?.points?.size ?: 2
        // When creating a trip with more points than the tariff allows, the first minPoints
        // entries are always kept. If maxPoints exceeds minPoints, the non-null points after them
        // are kept too, up to maxPoints in all, the last non-null one (the destination) always.
        if (isCreation && status.routePoints.size > maxPoints) {
            // Example: tariff points 3, maxPoints 5, route [A,B,C,null,D,E,F]. The kept prefix is
            // [A,B,C]. rest becomes [D,E,F], which exceeds the 2 free slots, so take(1) plus last
            // gives [D,F], and the route becomes [A,B,C,D,F].
            val subPoints = status.routePoints.subList(0, minPoints).toMutableList()
            if (maxPoints > minPoints) {
                val rest = status.routePoints.subList(minPoints, status.routePoints.size).filterNotNull()
                subPoints.addAll(if (rest.size > maxPoints - minPoints) rest.take(maxPoints - minPoints - 1) + rest.last() else rest)
            }
            status.routePoints = ArrayList(subPoints)
        }
        val points = status.routePoints
        val subList = routeMeta?.points
        if (subList != null) {
            
            // Pads with empty slots up to the tariff's point count. For example, 2 points and 3
            // tariff points give one trailing null. A longer route is left as it is.
            for (i in 0 until subList.size - points.size) {
                points.add(null)
            }
            // Adds one extra empty slot only when changes are allowed, no slot is empty yet, and
            // both the tariff count and the current size are below maxPoints. In the example
            // above, size 5 equals maxPoints, so nothing is added.
            if (subList.size < maxPoints && !points.contains(null) && points.size < maxPoints && status.allowedChanges?.flag == true) {
                points.add(null)
            }
            return
        }
        // Without tariff point data a route always has at least start and destination slots. An
        // extra empty slot follows the same allowedChanges and maxPoints rule as above.
        if (points.size < 2) {
            
            for (i in 0 until 2 - points.size) {
                points.add(null)
            }
        } else if (!points.contains(null) && points.size < maxPoints && status.allowedChanges?.flag == true) {
            points.add(null)
        }
    }
    
    override suspend fun getActiveTrips(): List<Trip> {
        val trips = mutableListOf<Trip>()
        // Reads the stored trips for the user's city id, which may be null, and decorates each
        // one. Each call refreshes the "Trips" memory entry as a side effect.
        val storedTrips = repository.getTripsForBase(authDataRepository.getUser().city?.id)
        storedTrips.forEach { storedTrip ->
            trips.add(tryToChangeTrip(storedTrip))
        }
        // hasPendingTrips reads this entry before it falls back to the repository count.
        memoryCache.put("Trips", trips)
        return trips
    }
    
    private suspend fun deleteTripFromRepository(tripId: Long) {
        // Only a trip the repository reports as active leads to anything. Then the active list and
        // its memory entry are reloaded.
        if (repository.isTripActive(tripId)) {
            getActiveTrips()
        }
    }
    
    private fun buildExternalOptions(trip: Trip): TripExternalOptions {
        // Both timestamps come from the stored hello response and are null when there is none.
        val localTimeStamp = authDataRepository.getHelloResponse()?.localTimestamp
        val serverTimeStamp = authDataRepository.getHelloResponse()?.serverTimeStamp
        // A missing primary setting is passed on as 0.
        val arrivalDriverTimeLimit = settingsInteractor.getPrimarySettings()?.arrivalDriverTimeLimit ?: 0
        val feedTimeMultiplier = getFeedTimeMultiplier(trip)
        return TripExternalOptions(localTimeStamp, serverTimeStamp, arrivalDriverTimeLimit, feedTimeMultiplier = feedTimeMultiplier)
    }
    
    private fun getFeedTimeMultiplier(trip: Trip): Double? {
        val trip = trip as? Status
        val tariffCategory = tariffsInteractor.getCategoryById(trip?.tariffIds?.firstOrNull())
        // The multiplier applies only to trips whose first tariff belongs to the TAXI or CAR
        // category. Trips that are not a Status have no tariff ids here and get null.
        val shouldUseMultiplier = tariffCategory?.categoryCode == "TAXI" || tariffCategory?.categoryCode == "CAR"
        if (!shouldUseMultiplier) {
            return null
        }
        val multiplierInString = remoteConfigManager.getCachedString("feedTimeMultiplier") ?: return null
        // Example: a cached "1.5" gives 1.5. A value of "0", "-2" or text that isn't numeric gives
        // null, so no multiplier is set.
        val multiplier = multiplierInString.toDoubleOrNull() ?: return null
        if (multiplier <= 0) {
            return null
        }
        return multiplier
    }
    
    /**
     * Merges by endTime. A new trip replaces its stored match in place, so order is kept. If
     * either list is null, a copy of the other is returned, and if both are null the result is
     * empty.
     */
    private fun mergeTrips(activeTrips: List<Trip>?, newTrips: List<Trip>?): List<Trip> {
        val result = mutableListOf<Trip>()
        if (activeTrips == null) {
            result.addAll(newTrips ?: emptyList<Trip>())
            return result
        }
        if (newTrips == null) {
            result.addAll(activeTrips)
            return result
        }
        activeTrips.forEach { trip ->
            val newTrip = newTrips.find { nt -> nt.endTime == trip.endTime }
            result.add(newTrip ?: trip)
        }
        val tripsToAdd = mutableListOf<Trip>()
        newTrips.forEach { nt ->
            if (result.none { resultTrip -> nt.endTime == resultTrip.endTime }) {
                tripsToAdd.add(nt)
            }
        }
        if (tripsToAdd.isNotEmpty()) {
            // Unmatched new trips go just before the first selectable Status, or at the end when
            // there is none. In the example above, Z lands at index 1, giving [X, Z, Y'].
            val firstNotFinishedTripIndex = result.indexOfFirst { (it as? Status)?.isSelectable == true }
            if (firstNotFinishedTripIndex >= 0) {
                result.addAll(firstNotFinishedTripIndex, tripsToAdd)
            } else {
                result.addAll(tripsToAdd)
            }
        }
        return result
    }
    
    private fun notifyTripsUpdatesListeners(tripList: List<Trip>) {
        // Delivery runs on the main dispatcher, so this returns at once. Any exception from a
        // listener is dropped by the empty handler.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ ->
        }) {
            synchronized(listeners) {
                // Every registered observer is called, whatever its flag, while the listeners lock
                // is held.
                listeners.forEach { (listener, _) ->
                    listener.onTripsLoaded(tripList)
                }
            }
        }
    }
    
    private var updateJob: Job? = null
    
    private fun startTripsUpdates() {
        synchronized(listeners) {
            // Only an observer added with a true flag can start updates, and a running loop is
            // never started twice.
            val hasActiveListeners = listeners.any { it.value }
            if (hasActiveListeners && !updatesStarted) {
                updatesStarted = true
                // Any earlier job is cancelled first, so only one update loop is scheduled at a
                // time.
                updateJob?.cancel()
                
                updateJob = GlobalScope.launch {
                    updatesRunnable.run()
                }
            }
        }
    }
    
    private fun stopTripsUpdates() {
        synchronized(listeners) {
            val hasActiveListeners = listeners.any { it.value }
            // The loop stops only when no remaining observer has a true flag. Observers with a
            // false flag never keep it alive.
            if (!hasActiveListeners) {
                updateJob?.cancel()
                updatesStarted = false
            }
        }
    }
    
    /**
     * Changes Status and ShortJointTrip objects in place, then returns whatever
     * tripFieldsHandlerManager produces, which may differ from the argument.
     */
    private suspend fun tryToChangeTrip(tripMenuItem: Trip): Trip {
        (tripMenuItem as? Status)?.let {
            it.externalOptions = buildExternalOptions(tripMenuItem)
            updateSearchingStatus(it)
        }
        (tripMenuItem as? ShortJointTrip)?.let {
            it.externalOptions = buildExternalOptions(tripMenuItem)
            // Joint-trip details are looked up by the trip's endTime.
            val jointTrip = jointTripsRepository.getJointTrip(tripMenuItem.endTime)
            it.jointTripInfo = jointTrip
        }
        
        return tripFieldsHandlerManager.handleTrip(tripMenuItem)
    }
    
    /**
     * Keyed by trip endTime. Each value holds the time of the last text switch in milliseconds,
     * the index of the text in use (0 to 3), and its string resource id.
     */
    private val tripStatusTimers = ConcurrentHashMap<Long, Triple<Long, Int, Int?>>()
    
    // While a driver is being searched, cycles through placeholder status texts at most every 15 seconds
    private fun updateSearchingStatus(trip: Status) {
        // The remote flag counts as on for "1", "yes" or "true" in any letter case. Otherwise the
        // timer entry and the dynamic text are cleared.
        if (trip.isSearching && trip.driverStatusText.isNullOrBlank() && remoteConfigManager.getCachedString("fakeStatusesWhenSearchingDriver")?.lowercase()?.let { it == "1" || it == "yes" || it == "true" } == true) {
            val currentTime = System.currentTimeMillis()
            // A trip with no entry starts at 0, so the difference is huge and the first text is
            // chosen at once.
            val lastTimeSwitch = tripStatusTimers[trip.endTime]?.first ?: 0L
            val timeDiff = currentTime - lastTimeSwitch
            // Example: after a switch at 100000 ms, a call at 110000 ms keeps the stored text, and
            // one at 115000 ms moves on. Without a network connection the text never advances.
            if (timeDiff / 1000 >= 15 && networkManager.isNetworkConnected()) {
                val prevIndex = tripStatusTimers[trip.endTime]?.second ?: -1
                val nextIndex = prevIndex + 1
                // The index cycles 0, 1, 2, 3, 0. A trip seen for the first time starts from -1
                // and gets 0.
                val index = if (nextIndex < 4) nextIndex else 0
                // CAR and TRUCK categories get the cargo texts. Every other category, and a
                // missing one, gets the other set.
                val texts = if (tariffsInteractor.getCategoryById(trip.tariffIds?.firstOrNull())?.let { it.categoryCode == "CAR" || it.categoryCode == "TRUCK" } == true) {
                    listOf(R.string.SearchCarCargoTripDynamicStatus1, R.string.SearchCarCargoTripDynamicStatus2, R.string.SearchCarCargoTripDynamicStatus3, R.string.SearchCarCargoTripDynamicStatus4)
                } else {
                    listOf(R.string.SearchOtherTripDynamicStatus1, R.string.SearchOtherTripDynamicStatus2, R.string.SearchOtherTripDynamicStatus3, R.string.SearchOtherTripDynamicStatus4)
                }
                trip.dynamicStatusText = texts[index]
                // The stored third value is the placeholder just chosen. Between switches,
                // dynamicStatusText takes that stored value.
                tripStatusTimers[trip.endTime] = Triple(System.currentTimeMillis(), index, texts[index])
            } else {
                trip.dynamicStatusText = tripStatusTimers[trip.endTime]?.third
            }
        } else {
            tripStatusTimers.remove(trip.endTime)
            trip.dynamicStatusText = null
        }
    }
    
    override suspend fun hasCurrentTrip(checkExecuting: Boolean): Boolean {
        val trips = getActiveTrips()
        // True only when the user is logged in and the active trips hold a ride that isn't
        // finished (checkExecuting) or any visible ride otherwise. Loading the trips also
        // refreshes the "Trips" memory entry.
        return !(!authDataRepository.isLoggedIn() || (checkExecuting && RideFilters.filterNotFinished(StatusListMapper.toStatusList(trips)).isEmpty()) || (!checkExecuting && RideFilters.copyVisibleRides(StatusListMapper.toStatusList(trips)).isEmpty()))
    }
    
    override suspend fun clearCache() {
        // A missing city, or a city id of 0, leaves the cache untouched.
        val cityId = getCityId() ?: return
        repository.clearTrips(cityId)
    }
    
    override suspend fun callDriver(tripId: Long, driverPhoneNumber: String, callIdentifier: String): SuccessMessageResponse {
        return withContext(Dispatchers.IO) {
            serverApi.contactDriver(tripId, driverPhoneNumber, callIdentifier)
        }
    }
    
    override suspend fun saveTrips(tripList: List<Trip>?, isPartialUpdate: Boolean, shouldNotify: Boolean) {
        tripList ?: return
        if (!isPartialUpdate) {
            
            // A full save passes the user's city id, so the repository can treat the list as that
            // city's complete set.
            repository.saveTrips(tripList, authDataRepository.getUser().city?.id)
        } else {
            
            val activeTrips = getActiveTrips()
            // Partial lists are merged into the stored active trips by endTime, so stored trips
            // that are missing from tripList stay.
            repository.saveTrips(mergeTrips(activeTrips, tripList))
        }
        if (shouldNotify) {
            notifyObservers()
        }
    }
    
    override fun getTripIds(): List<Long> {
        return tripIds
    }
    
    override suspend fun removeTrip(tripId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val response = serverApi.deleteTripFromHistory(tripId)
            if (response?.success == true) {
                // Only a successful server delete touches local data, through the same reload and
                // notify path as resetTrip.
                resetTrip(tripId)
                true
            } else {
                false
            }
        }
    }
    
    fun getListenersCount(): Int {
        // Includes observers registered with a false flag.
        return listeners.size
    }
    
    override suspend fun cancelTrip(tripId: Long): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            val response = serverApi.cancelOrder(tripId)
            if (response?.success == true) {
                // On success the pending cancel-notification action for the trip is removed, and
                // then the stored copy is refreshed with its wait time reset.
                removeOrderActionUseCase(tripId, OrderAction.CancelNotification())
                refreshTripAfterAction(tripId)
            }
            response
        }
    }
    
    override suspend fun hasTrip(tripId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            // Reports the client as going out. On success the stored trip, if any, gets the title
            // "WAIT_CLIENT" and is merged back. The result is true whenever the server reports
            // success, even with no stored trip.
            val response = serverApi.sendClientGoingOut(tripId)
            if (response?.success == true) {
                loadTrip(tripId)?.let {
                    it.title = "WAIT_CLIENT"
                    saveTrips(listOf(it), isPartialUpdate = true)
                }
                true
            } else {
                false
            }
        }
    }
    
    override suspend fun addWaitTime(orderId: Long): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.addWaitTime(orderId)
        }
    }
    
    override suspend fun startTrip(tripId: Long): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.startAuction(tripId)
        }
    }
    
    override fun setTripTag(tripId: Long, type: String) {
        synchronized(notifiedTypes) {
            val types = notifiedTypes[tripId]
            // Clears all recorded types of the trip, not just the given one, but only when that
            // type was recorded. This lets notifyTrip send any of them again.
            if (types != null && types.contains(type)) {
                notifiedTypes.remove(tripId)
            }
        }
    }
    
    override fun removeTripsUpdatesObserver(listener: TripsListView) {
        synchronized(listeners) {
            // Removing an observer may stop the loop if it was the last one with a true flag.
            listeners.remove(listener)
            stopTripsUpdates()
        }
    }
    
    override suspend fun hasPendingTrips(): Boolean {
        val memoryCachedList = memoryCache.get("Trips") as? List<*>
        // A non-empty list from getActiveTrips' last run answers without touching the repository.
        if (!memoryCachedList.isNullOrEmpty()) {
            return true
        }
        
        val tripCount = repository.getTripCount(authDataRepository.getUser().city?.id)
        return tripCount > 0
    }
    
    override suspend fun changeTripStatus(tripId: Long, status: String?, keyValue: KeyValue?): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            val response = serverApi.cancelOrderWithReason(tripId, status, keyValue)
            if (response?.success == true) {
                
                // Same follow-up as cancelTrip: the cancel-notification action is dropped and the
                // stored trip gets a zero wait time.
                removeOrderActionUseCase(tripId, OrderAction.CancelNotification())
                refreshTripAfterAction(tripId)
            }
            response
        }
    }
    
    override suspend fun createTrip(tripId: Long, extraFields: ExtraFields): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.editOrder(tripId, extraFields)
        }
    }
    
    override suspend fun updateTrip(tripId: Long, extraFields: ExtraFields): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.saveOrder(tripId, extraFields)
        }
    }
    
    override suspend fun reviewTrip(tripId: Long, rating: Boolean, ratingOptions: Set<String>?, text: String?): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.rateTrip(tripId, rating, ratingOptions, text)
        }
    }
    
    override fun getActiveTripsCount(): Int? {
        return settingsInteractor.getPrimarySettings()?.markerGravityRadius
    }
    
    override suspend fun applyTripChanges(lastChanges: LastChangesTimestamps?) {
        val timestamp = lastChanges?.archiveOrders ?: return
        val idForBase = getCityId() ?: return
        repository.isTripUpdatedSince(idForBase, timestamp)
    }
    
    override suspend fun updateTripPrice(tripId: Long, price: Double): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.setTripPrice(tripId, price)
        }
    }
    
    override suspend fun updateTripDetails(tripId: Long?, tripDetails: TrackOrder?) {
        if (tripId == null || tripDetails == null) {
            return
        }
        // Keeps a previously known driver phone when the new details carry none, so a partial
        // server reply does not erase it.
        getTripOrder(tripId)?.let { oldTripDetails ->
            if (!oldTripDetails.driverPhone.isNullOrEmpty() && tripDetails.driverPhone.isNullOrEmpty()) {
                tripDetails.driverPhone = oldTripDetails.driverPhone
            }
        }
        tripDetails.tripId = tripId
        // All cached details live in one map stored under "TripDetails". It is created on first
        // use and written back after each update.
        @Suppress("UNCHECKED_CAST") val trackDetails = memoryCache.get("TripDetails") as? MutableMap<Long, TrackOrder>
            ?: LinkedHashMap<Long, TrackOrder>()
        trackDetails[tripId] = tripDetails
        memoryCache.put("TripDetails", trackDetails)
        
        repository.saveTrackOrder(tripDetails)
    }
    
    override suspend fun refreshTrips() {
        repository.clearAllTrips()
    }
    
    override suspend fun loadTrip(tripId: Long): Trip? {
        // The repository object is returned after decoration in place. The value returned by
        // tripFieldsHandlerManager is not used here.
        return repository.getTrip(tripId)?.also { tryToChangeTrip(it) }
    }
    
    override fun addTripsUpdatesObserver(listener: TripsListView, shouldStart: Boolean) {
        synchronized(listeners) {
            // Adding the same observer again only replaces its flag. Switching a flag to false
            // here does not stop a running loop; only removal checks for that.
            listeners[listener] = shouldStart
            startTripsUpdates()
        }
    }
    
    private val tripIds = mutableListOf<Long>()

    override suspend fun getTrip(tripId: Long, isNotificationIncoming: Boolean): Trip? {
        return withContext(Dispatchers.IO) {
            // A true flag fetches the trip from the server and saves it. False reads only the
            // local repository.
            getTripCoroutine(isNotificationIncoming, tripId)
        }
    }
    
    override suspend fun getTripOrder(tripId: Long?): TrackOrder? {
        return repository.getTrackOrder(tripId)
    }
    
    override suspend fun resetTrip(tripId: Long) {
        deleteTripFromRepository(tripId)
        notifyObservers()
    }
    
    override suspend fun getTrips(useCachedValues: Boolean, shouldNotify: Boolean, isForeground: Boolean): List<Trip> {
        return withContext(Dispatchers.IO) {
            // The user's city id may be null, and the filter below then uses -1.
            val _cityId = authDataRepository.getUser().city?.id

            // Refreshes the current city's trips first, unless a load is already running
            if (!(isLoadingTrips && ((webSocketInteractor.isConnected() && !isForeground) || !useCachedValues))) {
                isLoadingTrips = true
                try {
                    val activeTrips = getActiveTrips()
                    activeTrips.mapNotNull { if (it is Status) it else null }.let { status ->
                        RideFilters.filterByCity(status, _cityId ?: -1, false)
                    }.let { trips ->
                        if (trips.isNotEmpty()) {
                            for (trip in trips) {
                                // Each visible trip of the city is fetched from the server and
                                // saved as a partial update. The return values are dropped, and
                                // later steps read the saved state.
                                getTrip(trip.endTime, true)
                            }
                        }
                    }
                } finally {
                    isLoadingTrips = false
                }
            }
            
            var useActiveTripsCache = false
            var fetchFailed = false
            // The server list is fetched only when the socket is down or the call is in the
            // foreground, and only with useCachedValues. Otherwise the stored active trips are
            // used as they are.
            val loadedTrips = if (!webSocketInteractor.isConnected() || isForeground) {
                if (useCachedValues) {
                    useActiveTripsCache = true
                    try {
                        // Asks for archived trips after the stored base trip id of the city, which
                        // is null without a city. A missing list becomes an exception, so both
                        // kinds of failure land in the catch.
                        val response = serverApi.getArchivedTrips(getBaseTripId())
                        applyTripChanges(response?.lastChanges)
                        response?.allTrips ?: throw Exception()
                    } catch (ex: Throwable) {
                        // fetchFailed makes the later saveTrips a partial merge instead of a full
                        // replace, so a failed fetch leaves the stored trips in place.
                        fetchFailed = true
                        emptyList<Trip>()
                    }
                } else {
                    getActiveTrips()
                }
            } else {
                
                getActiveTrips()
            }
            if (useActiveTripsCache) {
                val activeTrips = getActiveTrips()
                // Keeps stored trips from other cities so the save below does not drop them. A
                // trip that isn't a Status has no city here and is kept, unless the user has no
                // city either.
                val excludeActiveTrips = activeTrips.filter { (it as? Status)?.getCityId() != _cityId }
                val newTrips = mergeTrips(excludeActiveTrips, loadedTrips)
                saveTrips(newTrips, fetchFailed, shouldNotify)
                
                val changedTrips = mutableListOf<Trip>()
                // Each returned trip passes through tryToChangeTrip, so callers of this branch get
                // decorated objects.
                newTrips.forEach { trip ->
                    changedTrips.add(tryToChangeTrip(trip))
                }
                changedTrips
            } else {
                
                // The stored list is returned as it is, and observers are sent a freshly loaded
                // copy.
                if (shouldNotify) {
                    notifyObservers()
                }
                loadedTrips
            }
        }
    }
    
    private fun getCityId(): Int? {
        // A city id of 0 counts as no city, so callers such as clearCache and getBaseTripId do
        // nothing.
        return authDataRepository.getUser().city?.id?.takeIf { it != 0 }
    }
    
    fun getBaseTripId(): Long? {
        return repository.getTripIdForBase(getCityId() ?: return null)
    }
    
    override suspend fun updateTripServices(orderId: Long, options: List<Option>?): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.setServices(orderId, options)
        }
    }
    
    private suspend fun refreshTripAfterAction(tripId: Long) {
        // Only a trip already stored locally is refreshed. Its wait time is zeroed, and then it is
        // merged back and observers are notified.
        val option = loadTrip(tripId) ?: return
        (option as? Status)?.setWaitTime(0L)
        saveTrips(listOf(option), isPartialUpdate = true)
    }
    
    suspend fun notifyObservers() {
        // Reloading first also refreshes the "Trips" memory entry before the list is posted.
        val activeTrips = getActiveTrips()
        notifyTripsUpdatesListeners(activeTrips)
    }

    /**
     * A debug override in seconds, 10 by default. For example, a stored 3 gives a pause of 3000 ms
     * between update rounds.
     */
    private val updatesNotifyTimeDelay get() = 1000L * (debugManager.getLong(DebugKey.UpdatesDelay) ?: 10L) // sec

    private suspend fun getTripCoroutine(goToApi:Boolean, id: Long): Trip? {
        // Without goToApi only the local copy is read, with no server call.
        if (!goToApi) return loadTrip(id)

        // The connection state is read before the request, and it decides whether an empty server
        // reply clears the local trip.
        val isOnline = networkManager.isNetworkConnected()

        val result = serverApi.getTrips(id, null)
        if (result?.success == true) {
            applyTripChanges(result.lastChanges)

            // A regular order wins over a shared intercity order. Only the first of either list is
            // used.
            val trip = (result.orders?.firstOrNull()) ?: result.sharedIntercityOrders?.firstOrNull()
            if (trip != null) {
                saveTrips(listOf(trip), true)
            } else if (isOnline) {
                resetTrip(id)
            }

            // The trip is decorated in place before it is returned, and the handler's return value
            // is not used.
            trip ?.let { tryToChangeTrip(it) }

            return trip
        }

        // A failed or missing response leaves local data unchanged.
        return null
    }

    private suspend fun notifyTripCoroutine(id: Long, type: String) {
        serverApi.sendTripDocument(id, type)
    }


    // Refreshes the trips and schedules itself again while updates are enabled
    private inner class TripsUpdatesRunnable: Runnable {

        /**
         * Each round launches on its own coroutine, so run returns at once.
         */
        override fun run() {

            // If the round throws, this handler schedules the next round instead, so one failed
            // getTrips does not end the loop while updates stay on.
            val handler = CoroutineExceptionHandler { _, throwable ->
                val enabled = updatesStarted
                if (enabled) {
                    // Cancelling the previous job keeps at most one pending rerun in updateJob.
                    updateJob?.cancel()
                    updateJob = GlobalScope.launch {
                        delay(updatesNotifyTimeDelay)
                        this@TripsUpdatesRunnable.run()
                    }
                }
            }

            GlobalScope.launch(Dispatchers.IO + handler) {
                // Loads as a background call with cached values and notification, so the server
                // fetch runs only while the socket is down.
                getTrips(true, true, false)
                val enabled = updatesStarted
                if (enabled) {
                    updateJob?.cancel()
                    // The rerun is a child of this round. updateJob holds it, so stopTripsUpdates
                    // can cancel the pending delay.
                    updateJob = launch(Dispatchers.IO) {
                        delay(updatesNotifyTimeDelay)
                        this@TripsUpdatesRunnable.run()
                    }
                }
            }
        }
    }

    private class SilentExceptionHandler: CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        // Exceptions are ignored
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }

    private class NotifyExceptionHandler: CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        // Exceptions are ignored
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }
}
