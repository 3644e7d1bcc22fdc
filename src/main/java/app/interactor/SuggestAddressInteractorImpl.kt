/*
 * Suggests an address for a route point from the device location and publishes progress as
 * LoadState values on a flow that replays the latest one. start launches one job on an IO scope.
 * The job reads the config, picks a cached or newly requested location, and checks its accuracy,
 * its age and its distance from the previous lookup before asking addressInteractor for a point.
 * Each run that completes emits Success or Failure and then Idle. cancel and reset stop the job,
 * unregister any pending location listener and emit Failure then Idle from a separate job, which
 * the next start cancels first.
 */
package app.interactor

import android.location.Location
import app.buildconfig.BuildConfig
import app.settings.SuggestAddressParams
import app.ui2.locationAgeMillis
import com.priravik.priravik.struct.RoutePointResponse
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import location.BaseLocationCenterListener
import location.LocationCenter
import location.LocationCenterListener
import location.LocationCenterState
import timber.log.Timber

internal class SuggestAddressInteractorImpl(
    private val locationCenter: LocationCenter,
    private val settingsInteractor: SettingsRepository,
    private val addressInteractor: RoutePointInteractor
) : RoutePointController {

    /**
     * Listener registered by getLocation, kept so that a timeout or cancelInternal can unregister
     * it.
     */
    @Volatile
    private var locationRequest: LocationCenterListener? = null

    /**
     * Location used by the last lookup that passed the checks in start, even if that lookup found
     * no address; reset clears it.
     */
    @Volatile
    private var lastLocation: Location? = null

    @Volatile
    private var startJob: Job? = null

    /**
     * Job that emits Failure and Idle after a cancel; start cancels it so those states cannot land
     * after the new run's states.
     */
    @Volatile
    private var cancelJob: Job? = null

    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // An uncaught error in a job is reported to observers as Failure followed by Idle.
            cancelInternal(Exception())
        }
    )

    private val stateFlow = MutableSharedFlow<LoadState>(replay = 1)

    /**
     * Null until the first emission.
     */
    override val currentState: LoadState?
        get() = stateFlow.replayCache.lastOrNull()

    override val state: Flow<LoadState>
        get() = stateFlow.asSharedFlow()

    override fun cancel() = cancelInternal(null)

    override fun reset() {
        if (BuildConfig.get().isDebugMode) Timber.i("[SuggestAddress] Reset")
        // With no previous location, the next start treats the lookup as a first one.
        lastLocation = null
        cancel()
    }

    override fun start(point: RoutePointResponse?) {
        if (BuildConfig.get().isDebugMode) {
            val sn = currentState?.javaClass?.simpleName
            val ia = startJob?.isActive ?: false
            Timber.i("[SuggestAddress] Start (current state: $sn, job active: $ia)")
        }
        // Empty is emitted while a lookup is in progress, so a start during that time is ignored.
        if (currentState == LoadState.Empty) return
        cancelJob?.cancel()
        startJob?.cancel()
        startJob = scope.launch {
            val config = settingsInteractor.getConfig()
            if (config == null) {
                changeState(LoadState.Failure())
                changeState(LoadState.Idle)
                return@launch
            }
            val cachedLocation = getCachedLocation()
            // A fresh cached location near the last one needs no new location fix
            val isInLastRange =
                isWithinRadius(config, cachedLocation) && isDistanceAcceptable(config, lastLocation, cachedLocation)
            var address: RoutePointResponse?
            val location = (if (isInLastRange && (lastLocation == null || isWithinRadius(config, lastLocation))) {
                null
            } else {
                changeState(LoadState.Empty)
                // A lookup waits at most 4 s for a new fix and falls back to the cached location
                // if none arrives.
                getLocation(4000)
            }) ?: cachedLocation
            val accuracyAcceptable = isAccuracyAcceptable(config, location)
            val withinRadius = isWithinRadius(config, location)
            val distanceAcceptable = isDistanceAcceptable(config, lastLocation, location)
            val inLastLocation = lastLocation != null && isWithinRadius(config, lastLocation)
            // A point that is not a suggested one is only replaced once the location left the distance window
            val pass = if (point == null || point.type == RoutePointResponse.Type.Suggested) {
                // For an empty or suggested point, the lookup is refused only when a fresh
                // location sits near a fresh previous one, so the same address is not fetched
                // again.
                accuracyAcceptable && (!withinRadius || !distanceAcceptable || !inLastLocation || lastLocation == null)
            } else {
                // isDistanceAcceptable is true when lastLocation is null, so a non-suggested point
                // is replaced only after a previous lookup and a move of at least distanceWindow,
                // e.g. 150 m against a 100 m window.
                accuracyAcceptable && !distanceAcceptable && (!withinRadius || !inLastLocation || lastLocation == null)
            }
            if (!pass) {
                changeState(LoadState.Failure())
            } else {
                changeState(LoadState.Empty)
                delay(400)
                address = getAddressViaLocation(location)
                if (address != null) {
                    changeState(LoadState.Success(address))
                } else {
                    changeState(LoadState.Failure(Exception()))
                }
                // Stored even when no address came back, so the next start compares against this
                // location.
                lastLocation = location
            }
            changeState(LoadState.Idle)
        }
    }

    private suspend fun changeState(vararg states: LoadState) {
        if (BuildConfig.get().isDebugMode) {
            Timber.i("[SuggestAddress] changeState: ${states
                .map { it.javaClass.simpleName }
                .joinToString(separator = ", ")}")
        }
        // States are emitted one after another, so a subscriber sees them in the given order.
        states.forEach { stateFlow.emit(it) }
    }

    private suspend fun getAddressViaLocation(location: Location?): RoutePointResponse? {
        if (BuildConfig.get().isDebugMode) Timber.i("[SuggestAddress] getAddressViaLocation")
        if (location == null) return null
        val response = addressInteractor.getRoutePointByLocation(location.latitude, location.longitude)
        // Marking the result Suggested lets a later start replace it under the looser rule.
        response?.apply {
            accuracy = location.accuracy
            type = RoutePointResponse.Type.Suggested
        }
        return response
    }

    private suspend fun getCachedLocation(): Location? = locationCenter.awaitLocation() ?: locationCenter.getLastLocation()

    private suspend fun getLocation(timeout: Long): Location? {
        val result = runCatching {
            if (BuildConfig.get().isDebugMode) Timber.i("[SuggestAddress] getLocation $timeout")
            withTimeout(timeout) {
                suspendCancellableCoroutine<Location?> {
                    // The listener unregisters itself on the first update, or resumes with null
                    // when the location center stops.
                    locationRequest = object : BaseLocationCenterListener() {
                        override fun onLocationUpdated(location: Location?) {
                            locationCenter.removeReceiver(this)
                            it.resume(location)
                        }

                        override fun onLocationCenterStateChanged(state: LocationCenterState, error: Any?) {
                            if (state == LocationCenterState.STOPPED) {
                                locationCenter.removeReceiver(this)
                                it.resume(null)
                            }
                        }
                    }
                    locationRequest?.let {
                        locationCenter.addReceiver(it)
                        // This runs as a child of the withTimeout scope, so the timeout also
                        // cancels it.
                        launch { locationCenter.awaitCurrentLocation() }
                    }
                }
            }
        }
        // A timeout or cancellation leaves the listener registered, so it is removed here.
        if (result.isFailure) {
            locationRequest?.let {
                locationCenter.removeReceiver(it)
                locationRequest = null
            }
        }
        // runCatching also swallows the CancellationException of this coroutine; this rethrows it
        // if the job itself was cancelled, while a plain timeout returns null.
        coroutineContext.ensureActive()
        return result.getOrNull()
    }

    private fun isAccuracyAcceptable(suggestAddressParams: SuggestAddressParams?, location: Location?): Boolean {
        return (suggestAddressParams != null
            && location != null
            && location.hasAccuracy()
            && location.accuracy < suggestAddressParams.permissibleRadius)
    }

    private fun isDistanceAcceptable(
        suggestAddressParams: SuggestAddressParams?,
        location1: Location?,
        location2: Location?
    ): Boolean {
        // Missing input counts as acceptable; otherwise the points must be closer than
        // distanceWindow metres.
        return when {
            suggestAddressParams == null -> true
            location1 == null -> true
            location2 == null -> true
            else -> location2.distanceTo(location1) < suggestAddressParams.distanceWindow
        }
    }

    private fun isWithinRadius(suggestAddressParams: SuggestAddressParams?, location: Location?): Boolean {
        return (suggestAddressParams != null
            && location != null
            && location.locationAgeMillis < suggestAddressParams.timeWindow * 1000)
    }

    private fun cancelInternal(throwable: Throwable?) {
        if (BuildConfig.get().isDebugMode) Timber.i("[SuggestAddress] Cancel ${Thread.currentThread().id}")
        startJob?.cancel()
        locationRequest?.let { locationCenter.removeReceiver(it) }
        // The new job is stored so that a following start can cancel it before its Failure and
        // Idle are emitted.
        cancelJob = scope.launch {
            changeState(LoadState.Failure(throwable), LoadState.Idle)
        }
    }
}
