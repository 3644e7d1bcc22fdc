/*
 * Keeps a cached list of active trip statuses, passes trip and auction-offer updates to the
 * attached view, and runs a periodic location check for each TTA trip. startTracking registers the
 * presenter as a trips observer and an auction listener, so updates arrive through onTripsLoaded
 * and release. onTripsLoaded reloads the cache, starts or stops the per-trip loops through
 * updateTta, and sends statuses to the view. stopTracking unregisters both listeners and cancels
 * every loop. All access to tripTimers synchronizes on that map.
 */
package com.priravik.priravik.feature.services.tracking

import android.content.Context
import android.os.SystemClock
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.interactor.AuctionInteractor
import app.interactor.Releasable as AuctionOffersListener
import app.interactor.AuthInteractor
import app.interactor.TripFieldsHandler
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationCenter
import timber.log.Timber
import app.map.utils.MapUtils
import app.common.toStatusList
import app.model.Trip
import domain.cancelorder.CanShowCancelOrderNotificationUseCase
import domain.cancelorder.TripLocationCallback
import domain.cancelorder.TripLocationLoader
import app.ui2.AppUtils
import app.ui2.CallCenterResolver
import app.ui2.CallCenterReason

class TrackingServicePresenterImpl(
    private val authInteractor: AuthInteractor,
    private val tripsInteractor: TripsInteractor,
    private val auctionInteractor: AuctionInteractor,
    private val tripFieldsHandlerManager: TripFieldsHandler,
    private val remoteConfigManager: RemoteConfigManager,
    private val locationCenter: LocationCenter,
    private val getRemainingTripInfoUseCase: TripLocationLoader,
    private val setRemainingTripInfoUseCase: TripLocationCallback,
    private val canShowCancelOrderNotificationUseCase: CanShowCancelOrderNotificationUseCase,
) : Presenter<TrackingListener>(),
    TrackingServiceContract,
    TripsListView,
    AuctionOffersListener {

    /**
     * Maps a trip id to its location-check loop. Entries are replaced only when their job is
     * missing or no longer active, so jobs cancelled by stopTracking are restarted by the next
     * updateTta.
     */
    private val tripTimers = mutableMapOf<Long, Job>()

    /**
     * For a TTA trip with no active loop, it starts one, and return@forEach skips the completion
     * check for that status. A TTA trip whose loop is already active falls through to that check.
     * An active loop of a completed trip is cancelled and removed.
     */
    private fun updateTta(list: List<Status>) = synchronized(tripTimers) {
        list.forEach { status ->
            val tripId = status.id
            if (status.isTtaTrip) {
                val job = tripTimers[tripId]
                if (job == null || !job.isActive) {
                    // Every 20 seconds, compares the current location with the stored one
                    // and updates the remaining trip info when moved far enough
                    val newJob = scope.launch(Dispatchers.Unconfined) {
                        while (isActive) {
                            val lastUpdate = SystemClock.elapsedRealtime()
                            val lastLocation = locationCenter.awaitLocation()
                            // Reads the stored ETA minutes and the location they were saved with.
                            val (etaMins, locationOrigin) = getRemainingTripInfoUseCase(tripId)
                            val distance = MapUtils.distanceBetween(locationOrigin, lastLocation)
                            Timber.d("Moved %f meters from last update, should move at least %f meters", distance, 16.66f)
                            // Example: stored ETA 5 and a move of 20 m gives a stored ETA of 6
                            // with the new location. When no location is available,
                            // MapUtils.originLocation() is stored instead.
                            if (distance > 16.66f) {
                                setRemainingTripInfoUseCase(tripId, etaMins + 1, lastLocation ?: MapUtils.originLocation())
                            }
                            Timber.d("Previous location: [%s], current location [%s]", locationOrigin.toString(), lastLocation.toString())
                            // Subtracts this pass's duration, so passes start about 20 s apart. If
                            // awaiting the location took 3000 ms, the delay is 17000 ms. A pass
                            // longer than 20 s gives a non-positive delay, which returns
                            // immediately.
                            val diff = 20000L - (SystemClock.elapsedRealtime() - lastUpdate)
                            delay(diff)
                        }
                    }
                    tripTimers[tripId] = newJob
                    return@forEach
                }
            }
            if (status.isCompleted()) {
                val job = tripTimers[tripId]
                if (job?.isActive == true) {
                    tripTimers.remove(tripId)?.cancel()
                }
            }
        }
    }

    /**
     * Written from IO coroutines and read from callers on other threads.
     */
    @Volatile
    private var cachedTrips: List<Status>? = null


    override suspend fun confirmDriver(context: Context, tripId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            tripsInteractor.hasTrip(tripId)
        }
    }

    override fun getStatusByTripId(tripId: Long?): Status? {
        // Searches a copy of the cache and returns null when the cache is not loaded yet or no id
        // matches.
        return getCachedTrips()?.find { it.id == tripId }
    }

    override suspend fun isDriverWait(tripId: Long?): Boolean {
        tripId ?: return false
        return tripsInteractor.getTrip(tripId)?.isEnabled == true
    }

    /**
     * True only when a login response exists and its success is true.
     */
    override fun isCurrentTripFlagged(): Boolean = authInteractor.getLoginResponse()?.success == true

    override fun notify(tripId: Long, type: String) {
        // Failures are printed, not passed to the caller.
        scope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            tripsInteractor.notifyTrip(tripId, type)
        }
    }

    override fun getConnectionStatusText(): String? {
        // Returns null without a login response or call center number. Otherwise it resolves the
        // text for the NO_CONNECTION reason.
        val callCenterNumber = authInteractor.getLoginResponse()?.callCenterNumber ?: return null
        val type = CallCenterResolver.resolve(
            remoteConfigManager,
            callCenterNumber,
            CallCenterReason.NO_CONNECTION
        )
        return type
    }

    override fun startTracking() {
        // Without a login, nothing is registered and no updates arrive until this is called again.
        if (authInteractor.isLoggedIn()) {
            tripsInteractor.addTripsUpdatesObserver(this)
            auctionInteractor.addListener(this)
        }
    }

    /** The auction interactor tells its listeners through release() that the offers changed. */
    override fun release() = onAuctionOffersChanged()

    /**
     * Reloads active trips on IO and calls onOffersReceived with a null second argument for each
     * trip that has an auction offer.
     */
    fun onAuctionOffersChanged() {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            tripsInteractor.getActiveTrips().toStatusList()?.forEach { status ->
                if (status.hasAuctionOffer) {
                    withView(this) {
                        it.onOffersReceived(status.id, null)
                    }
                }
            }
        }
    }

    override suspend fun canShowCancelOrderNotification(tripId: Long?): Boolean {
        return canShowCancelOrderNotificationUseCase(tripId)
    }

    override suspend fun addWaitTime(orderId: Long) = withContext(Dispatchers.IO) {
        tripsInteractor.addWaitTime(orderId)
    }

    /**
     * The cache is refreshed from the interactor, not from the trips argument. Both a null
     * argument and any exception end in onTripsFailed.
     */
    override fun onTripsLoaded(trips: List<Trip>?) {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            launchWithView(scope) { it.onTripsFailed() }
        }) {
            cachedTrips = tripsInteractor.getActiveTrips().toStatusList()
            if (trips != null) {
                val statusList = trips.toStatusList() ?: emptyList()
                updateTta(statusList)
                withView(this) { it.onStatusesUpdated(statusList) }
            } else {
                withView(this) { it.onTripsFailed() }
            }
        }
    }

    override fun getCachedTrips(): List<Status>? {
        // Returns a new list, so callers cannot change the cache.
        return cachedTrips?.toMutableList()
    }

    override fun stopTracking() {
        // Cancels the loops but leaves their entries in the map.
        tripsInteractor.removeTripsUpdatesObserver(this)
        auctionInteractor.removeListener(this)
        synchronized(tripTimers) {
            tripTimers.values.forEach {
                it.cancel()
            }
        }
    }

    override fun acknowledgeNotification(tripId: Long, type: String) {
        tripsInteractor.setTripTag(tripId, type)
    }

    override fun isAuthRequired(): Boolean {
        // True unless the login flags explicitly say false, and always true whenever
        // AppUtils.isNotTclBrand() returns false.
        return authInteractor.getLoginFlags()?.isAuthRequired != false || !AppUtils.isNotTclBrand()
    }

    override fun updateCachedTrips(list: List<Status>?) {
        // Saving happens before the reload, so the cache includes the saved list. A null list only
        // reloads.
        scope.launch {
            if (list != null)
                tripsInteractor.saveTrips(list, true, true)
            cachedTrips = tripsInteractor.getActiveTrips().toStatusList()
        }
    }

    override suspend fun cancelTrip(id: Long, reason: KeyValue) =
        withContext(Dispatchers.IO) {
            // The status code comes from the cache and is null if the trip is not cached.
            val status = getStatusByTripId(id)
            tripsInteractor.changeTripStatus(id, statusCode = status?.statusCode, reason = reason)
        }

    override fun <V : ServiceHost?> init(view: V, any: Any?): Job {
        // Launches the first cache load, stores its job in job and returns it.
        job = (scope.launch(Dispatchers.IO) {
            cachedTrips = tripsInteractor.getActiveTrips().toStatusList()
        })
        return job
    }

    init {
        // Starts with a SupervisorJob until init(view, any) replaces it.
        job = (SupervisorJob())
    }

    companion object
}
