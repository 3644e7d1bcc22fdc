/*
 * Wraps a LocationProvider to keep a started or stopped state that is shared with subscribed
 * listeners. awaitCurrentLocation subscribes the center to the provider and stop stops it. Both
 * run under one mutex, so the two never interleave. The provider reports back through
 * onStateChanged and onLocationUpdated. Updates are delivered on the main dispatcher after an
 * optional delay, cached in lastLocation, and may be replaced by a fake location from Options.
 * When the provider reports a state other than started, a delayed check stops the center if the
 * provider is still stopped by then.
 */
package location

import android.content.Context
import android.location.Location
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import location3.LocationProviderListener
import location3.LocationProvider
import location2.LocationError
import location2.TrackingState

class LocationCenterImpl(
    private val context: Context,
    val provider: LocationProvider,
    val options: Options
): LocationCenter, LocationProviderListener {

    companion object {
        /**
         * Each function is invoked on every read, so results can change between calls; a null
         * function or null result falls back to no delay, no fake location and caching enabled.
         */
        data class Options(
            val autoStopWhenUnsubscribe: Boolean = false,
            val fakeLocation: (() -> Location?)? = null,
            val updateDelay: (() -> Long?)? = null,
            val isLocationCachingDisabled: (() -> Boolean?)? = null
        )
    }

    private val tag = "LocationCenterImpl"
    private val checkDelayMillis = 10000L
    /**
     * Holds at most one pending provider check; cancelCheckJob clears it so a new schedule
     * replaces the old one.
     */
    private var checkJob: Job? = null

    private fun cancelCheckJob() {
        checkJob?.cancel()
        checkJob = null
    }

    // Stops the center if the provider is still stopped after the check delay
    private fun scheduleCheckProviderTask() {
        // Cancelling first means repeated non-started callbacks restart the 10 second timer
        // instead of stacking several checks.
        cancelCheckJob()
        checkJob = scope.launch(ScheduleExceptionHandler()) {
            delay(checkDelayMillis)
            // Only stops a center that is still started, since stop() on a stopped center just
            // returns an "already stopped" error.
            if (isLocationAvailable() && provider.getState() == TrackingState.STOPPED) {
                stop()
            }
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and every launch here runs
     * on the main dispatcher.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Main +
                ScopeExceptionHandler()
    )

    @Volatile private var state = LocationCenterState.STOPPED
    @Volatile private var lastLocation: Location? = null
    private val listeners = CopyOnWriteArrayList<LocationCenterListener>()

    @Synchronized
    override fun addReceiver(listener: LocationCenterListener) {
        // Any failure is swallowed, and a listener that is already present is not added twice.
        runCatching {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }
    @Synchronized
    override fun containsReceiver(listener: LocationCenterListener): Boolean {
        return runCatching { listeners.contains(listener) }.getOrElse { false }
    }
    @Synchronized
    override fun removeReceiver(listener: LocationCenterListener) {
        runCatching {
            listeners.remove(listener)
            // Stopping is launched rather than called because stop() suspends on the mutex and
            // this method is neither suspending nor allowed to wait.
            if (options.autoStopWhenUnsubscribe && listeners.isEmpty()) {
                scope.launch {
                    if (isLocationAvailable()) {
                        stop()
                    }
                }
            }
        }
    }

    @Synchronized
    override fun getLastLocation(): Location? {
        return runCatching {
            // Disabled caching yields null even when a fake location is set; otherwise the fake
            // location takes precedence over the cached one.
            if (options.isLocationCachingDisabled?.invoke() == true) {
                null
            } else options.fakeLocation?.invoke() ?: lastLocation
        }.getOrNull()
    }
    override suspend fun awaitLocation(): Location? {
        return runCatching {
            if (options.isLocationCachingDisabled?.invoke() == true) {
                null
            } else provider.getLastKnownLocation().also { lastLocation = it }.let {
                options.fakeLocation?.invoke() ?: it
            }
        }.getOrNull()
    }

    override suspend fun getCurrentLocation(): LocationError? {
        // Any exception from provider.start() is returned as a LocationError instead of
        // propagating.
        return runCatching { provider.start() }
            .getOrElse { LocationError(it, null) }
    }

    // synchronized functions
    private val mutex = Mutex()
    override suspend fun awaitCurrentLocation(): LocationError? {
        mutex.lock()
        try {
            // With no listeners nothing is started, and an already started center is not
            // subscribed twice.
            return if (listeners.isEmpty()) {
                LocationError(Exception("$tag: no subscribers"), null)
            } else if (isLocationAvailable()) {
                LocationError(Exception("$tag: already started"), null)
            } else {
                val error = provider.subscribe(this)
                if (error == null) {
                    state = LocationCenterState.STARTED
                    listeners.forEach { it.onLocationCenterStateChanged(state) }
                } else {
                    state = LocationCenterState.STOPPED
                    listeners.forEach { it.onLocationCenterStateChanged(state, error) }
                }
                error
            }
        } catch (exception: Throwable) {
            state = LocationCenterState.STOPPED
            return LocationError(exception, null).also {
                listeners.forEach { listener ->
                    listener.onLocationCenterStateChanged(state, it)
                }
            }
        } finally {
            mutex.unlock()
        }
    }

    override suspend fun isLocationAvailable(): Boolean {
        return runCatching { state == LocationCenterState.STARTED }.getOrElse { false }
    }

    override fun onStateChanged(state: TrackingState) {
        // Any state other than STARTED schedules the delayed check, while STARTED cancels it. A
        // provider that recovers within 10 seconds therefore keeps the center running.
        if (state != TrackingState.STARTED) {
            scheduleCheckProviderTask()
        } else cancelCheckJob()
    }

    override fun onLocationUpdated(location: Location) {
        scope.launch(UpdateExceptionHandler()) {
            // A null or non-positive delay delivers at once; for example, a value of 500 waits 500
            // ms before caching and notifying.
            options.updateDelay?.invoke()?.let {
                if (it > 0) delay(it)
            }
            // The cache keeps the real location, while listeners receive the fake one when it is
            // set.
            lastLocation = location
            listeners.forEach {
                it.onLocationUpdated(options.fakeLocation?.invoke() ?: location)
            }
        }
    }

    suspend fun stop(): LocationError? {
        mutex.lock()
        try {
            // Stopping an already stopped center returns an error instead of null, so callers can
            // tell that nothing changed.
            if (!isLocationAvailable()) {
                return LocationError(Exception("$tag: already stopped"), null)
            }
            provider.stop()
            state = LocationCenterState.STOPPED
            listeners.forEach { it.onLocationCenterStateChanged(state) }
            return null
        } catch (exception: Throwable) {
            // If provider.stop() throws, state stays STARTED and listeners are not notified.
            return LocationError(exception, null)
        } finally {
            mutex.unlock()
        }
    }
}
