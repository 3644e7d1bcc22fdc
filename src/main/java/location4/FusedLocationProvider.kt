/*
 * Adapts the Play services fused location client into a LocationProvider that tracks a
 * TrackingState and forwards fixes to a single listener. subscribe() first runs start(), which
 * checks fine-location permission, whether location is enabled and the location settings, and then
 * starts a dedicated HandlerThread whose looper receives the callbacks. Only after registration
 * succeeds does it store the listener and move to STARTED. The class is its own LocationCallback,
 * so availability changes toggle between STARTED and SUSPENDED. stop() unregisters, quits the
 * thread, sets STOPPED and drops the listener, and failures come back as LocationError values
 * rather than exceptions.
 */
package location4

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.HandlerThread
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.priravik.tools.extension.isPermissionGranted
import app.ui2.AppUtils
import location2.LocationError
import location2.TrackingState
import location3.LocationProviderListener
import location3.LocationProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("MissingPermission")
class FusedLocationProvider(
    private val context: Context,
    private val priority: Int = Priority.PRIORITY_HIGH_ACCURACY,
    private val interval: Long = 10000L,
    private val fastestInterval: Long = 5000L
) : LocationCallback(), LocationProvider {

    private val logTag = "FusedLocationProvider"

    private var listener: LocationProviderListener? = null

    private var handlerThread: HandlerThread? = HandlerThread(logTag)

    /**
     * Volatile because it is read by callers and written from task completion listeners and from
     * location callbacks on the looper thread.
     */
    @Volatile
    private var state: TrackingState = TrackingState.STOPPED

    /**
     * Shares the object lock with onLocationAvailability so transitions don't interleave, and the
     * listener hears only real changes: STARTED to STARTED is a no-op with no callback.
     */
    @Synchronized
    private fun updateState(newState: TrackingState) {
        if (state == newState) {
            return
        }

        state = newState
        listener?.onStateChanged(state)
    }

    /**
     * Built once and reused by both the settings check and the update registration, so the check
     * validates exactly what is later requested (defaults: 10 s interval, 5 s minimum).
     */
    private val locationRequest: LocationRequest = LocationRequest.Builder(priority, interval)
        .setMinUpdateIntervalMillis(fastestInterval)
        .setWaitForAccurateLocation(true)
        .build()

    /**
     * Performs only the preconditions and does not register for updates; null means every check
     * passed, and a non-null second argument is a resolvable ApiException the caller can act on.
     */
    override suspend fun start(): LocationError? {
        return suspendCoroutine {
            if (!context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.resume(LocationError(Exception("$logTag: Check failed [0]"), null))
                return@suspendCoroutine
            }

            if (!AppUtils.isLocationEnabled(context)) {
                it.resume(LocationError(Exception("$logTag: Check failed [4]"), null))
                return@suspendCoroutine
            }

            val request = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build()

            val settingsClient = LocationServices.getSettingsClient(context)
            // Each branch resumes the continuation exactly once, so the suspended caller always
            // returns.
            settingsClient.checkLocationSettings(request).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        val response = task.getResult(ApiException::class.java)
                        it.resume(null)
                    } catch (exception: Throwable) {
                        if (exception is ApiException && exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                            it.resume(LocationError(task.exception ?: Exception("$logTag: Check failed [1]"), exception))
                        } else {
                            it.resume(LocationError(task.exception ?: Exception("$logTag: Check failed [2]"), null))
                        }
                    }
                } else {
                    // A failed settings check carries its exception twice only when it is resolvable;
                    // the fallback message is used only when the task reports no exception.
                    val exception = task.exception
                    if (exception is ApiException && exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        it.resume(LocationError(exception, exception))
                    } else {
                        it.resume(LocationError(exception ?: Exception("$logTag: Check failed [3]"), null))
                    }
                }
            }
        }
    }

    /**
     * Resumes with null both on task failure and when the client has no cached fix; it does not
     * check permission first.
     */
    override suspend fun getLastKnownLocation(): Location? {
        return suspendCoroutine {
            LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    it.resume(task.result)
                } else {
                    it.resume(null)
                }
            }
        }
    }

    /**
     * Rejecting a second stop avoids a second removal and a repeated STOPPED transition.
     */
    override suspend fun stop(): LocationError? {
        if (state == TrackingState.STOPPED) {
            return LocationError(Exception("$logTag: Stop failed [already stopped]"), null)
        }

        handlerThread?.interrupt()
        handlerThread?.quit()
        handlerThread = null

        return suspendCoroutine {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this).addOnCompleteListener { task ->
                updateState(TrackingState.STOPPED)

                listener = null
                if (task.isSuccessful) {
                    it.resume(null)
                } else {
                    it.resume(LocationError(task.exception ?: Exception("$logTag: Stop failed"), null))
                }
            }
        }
    }

    /**
     * Anything other than STOPPED is rejected, including SUSPENDED, so a provider must be stopped
     * before it can be re-subscribed.
     */
    override suspend fun subscribe(listener: LocationProviderListener): LocationError? {
        if (state != TrackingState.STOPPED) {
            return LocationError(Exception("$logTag: Start failed [already started]"), null)
        }

        // Cleared so that no callback reaches the previous or new listener before registration
        // completes.
        this.listener = null

        val error = start()

        // A new looper thread is started even when start() returned an error; that case quits it
        // and clears the field.
        val handlerThread = HandlerThread(logTag).apply {
            start()
            this@FusedLocationProvider.handlerThread = this
        }

        if (error != null) {
            handlerThread.quit()
            this.handlerThread = null
            updateState(TrackingState.STOPPED)
            return error
        }

        // Passing the new thread's looper makes location and availability callbacks run on that
        // thread rather than the main thread.
        return suspendCoroutine {
            LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(locationRequest, this, handlerThread.looper)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Assigned before the state change so the new listener receives the
                        // STARTED notification.
                        this.listener = listener

                        updateState(TrackingState.STARTED)
                        it.resume(null)
                    } else {
                        handlerThread.quit()
                        this.handlerThread = null
                        updateState(TrackingState.STOPPED)
                        it.resume(LocationError(task.exception ?: Exception("$logTag: Start failed [4]"), null))
                    }
                }
        }
    }

    override fun getState() = state

    // LocationCallback

    @Synchronized
    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        val isAvailable = locationAvailability.isLocationAvailable

        when (state) {
            TrackingState.SUSPENDED -> {
                if (isAvailable) {
                    updateState(TrackingState.STARTED)
                }
            }

            TrackingState.STARTED -> {
                if (!isAvailable) {
                    updateState(TrackingState.SUSPENDED)
                }
            }

            else -> {}
        }
    }

    /**
     * Only the newest location of a batch is forwarded, and it is dropped while no listener is
     * set.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        locationResult.lastLocation?.let {
            listener?.onLocationUpdated(it)
        }
    }
}
