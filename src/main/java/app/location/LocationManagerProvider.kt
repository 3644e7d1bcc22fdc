/*
 * Wraps the platform LocationManager as a LocationProvider that feeds location fixes to a single
 * listener. subscribe runs start to check for the service and fine-location permission, registers
 * this object for updates on the provider picked at construction, and moves the state to STARTED.
 * Fixes arrive in onLocationChanged and are forwarded unless they look invalid. Provider disable
 * and enable callbacks switch between STARTED and SUSPENDED, and updates are requested again on
 * re-enable. stop clears the listener, sets STOPPED and removes the updates, and every state
 * change goes through updateState.
 */
package app.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Bundle
import com.priravik.tools.extension.isPermissionGranted
import location2.LocationError
import location2.TrackingState
import location2.TrackingState.STARTED
import location2.TrackingState.STOPPED
import location2.TrackingState.SUSPENDED
import location3.LocationProviderListener
import location3.LocationProvider

/**
 * minTime (milliseconds) and minDistance (metres) go straight to requestLocationUpdates, so the
 * defaults ask for a fix at most every 10 s and after 1 m of movement.
 */
class LocationManagerProvider(private val context: Context, private val minTime: Long = 10 * 1000, private val minDistance: Float = 1.0f):  LocationProvider, LocationListener {
    /**
     * Holds one listener at a time: each subscribe replaces it and stop clears it.
     */
    private var l: LocationProviderListener? = null
    private val tag = "LocationManagerProvider"
    /**
     * Volatile so getState sees writes made on callback threads without taking the lock.
     */
    @Volatile
    private var state = STOPPED
    private val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager?
    private val providerName = when {
        locationManager?.isProviderEnabled(NETWORK_PROVIDER) == true -> NETWORK_PROVIDER
        locationManager?.isProviderEnabled(GPS_PROVIDER) == true -> GPS_PROVIDER
        else -> null
    }

    /**
     * A fix at exactly (0.0, 0.0) with bearing 0.0 counts as invalid and is dropped, while (0.0,
     * 0.0) with bearing 90.0 is passed through.
     */
    private fun isInvalidLocation(location: Location?): Boolean {
        return location == null || (location.latitude == 0.0 && location.longitude == 0.0 && location.bearing == 0.0f)
    }

    /**
     * Notifies only on a real change, under this object's monitor, so the provider callbacks below
     * can check the state and update it without interleaving.
     */
    @Synchronized
    private fun updateState(newState: TrackingState) {
        if (state != newState) {
            state = newState
            l?.onStateChanged(newState)
        }
    }

    /**
     * Only validates the service and permission; it registers nothing and leaves state unchanged.
     * subscribe calls it before requesting updates.
     */
    override suspend fun start(): LocationError? {
        return when {
            locationManager == null -> LocationError(Exception("$tag: Could't get LocationManager"), null)
            !context.isPermissionGranted(ACCESS_FINE_LOCATION) -> LocationError(Exception("$tag: No permission"), null)
            else -> null
        }
    }
    override suspend fun getLastKnownLocation(): Location? {
        // Permission is checked before calling the platform, which throws SecurityException when
        // location permission is missing.
        return if (providerName.isNullOrEmpty() || !context.isPermissionGranted(ACCESS_FINE_LOCATION)) {
            null
        } else {
            locationManager?.getLastKnownLocation(providerName)?.takeIf { !isInvalidLocation(it) }
        }
    }

    override suspend fun stop(): LocationError? {
        return when {
            // A second stop, or a stop before any subscribe, returns this error.
            state == STOPPED -> LocationError(Exception("$tag: Stop failed [already stopped]"), null)
            locationManager != null  -> {
                l = null
                updateState(STOPPED)
                locationManager.removeUpdates(this)
                null
            }
            else -> {
                l = null
                updateState(STOPPED)
                LocationError(Exception("$tag: Stop failed [0]"), null)
            }
        }
    }

    override suspend fun subscribe(listener: LocationProviderListener): LocationError? {
        return when {
            state != STOPPED -> LocationError(Exception("$tag: Start failed [already started]"), null)
            else -> {
                // Stored before any state change so the later STARTED transition reaches this
                // listener.
                this.l = listener
                start()?.let {
                    updateState(STOPPED)
                    return it
                }
                when {
                    providerName.isNullOrEmpty() -> {
                        updateState(STOPPED)
                        LocationError(Exception("$tag: Start failed [0]"), null)
                    }
                    locationManager != null -> {
                        // State is set before registering, so the listener hears STARTED before
                        // the first fix can arrive.
                        updateState(STARTED)
                        locationManager.requestLocationUpdates(providerName, minTime, minDistance, this)
                        null
                    }
                    else -> {
                        updateState(STOPPED)
                        LocationError(Exception("$tag: Start failed [1]"), null)
                    }
                }
            }
        }
    }

    override fun getState(): TrackingState {
        return state
    }

    override fun onLocationChanged(location: Location) {
        if (!isInvalidLocation(location)) {
            l?.onLocationUpdated(location)
        }
    }

    @Synchronized
    override fun onProviderDisabled(provider: String) {
        // Only the provider chosen at construction matters, and only a STARTED subscription is
        // suspended. Registered updates are left in place.
        if (!providerName.isNullOrEmpty() && providerName == provider) {
            if (state == STARTED) {
                updateState(SUSPENDED)
            }
        }
    }

    @Synchronized
    override fun onProviderEnabled(provider: String) {
        if (!providerName.isNullOrEmpty() && providerName == provider) {
            // Only a subscription suspended by onProviderDisabled resumes; after stop the state is
            // STOPPED and nothing is re-registered.
            if (state == SUSPENDED) {
                updateState(STARTED)
                locationManager?.requestLocationUpdates(providerName, minTime, minDistance, this)
            }
        }
    }

    /**
     * Status changes are ignored.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
