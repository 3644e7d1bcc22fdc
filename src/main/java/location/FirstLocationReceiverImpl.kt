/*
 * Delivers the first non-null location to waiting listeners once, then stops listening. Callers
 * either register a listener with addListener or request a fix with updateLocation(null), and both
 * register this object with the LocationCenter and ask it for a current location on a coroutine.
 * The fix arrives through onLocationUpdated or a non-null updateLocation, which stores it,
 * notifies and clears the listeners, and unregisters. Only updateLocation(null) starts the timeout
 * job. If that job expires first, timedOut stays set and later listener or null-update requests
 * are refused.
 */
package location

import android.location.Location
import java.util.Vector
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirstLocationReceiverImpl(private val locationCenter: LocationCenter, private val timeout: Long) : LocationReceiver, LocationCenterListener {

    /**
     * Once set, the fix is kept; it is volatile so getLocation can read it without taking the
     * lock.
     */
    @Volatile private var location: Location? = null
    /**
     * Only the timeout job sets this and nothing clears it, so after it fires addListener and
     * updateLocation(null) return false.
     */
    @Volatile private var timedOut = false
    /**
     * SupervisorJob keeps a failed coroutine from cancelling the others, and the failures go to
     * ExceptionLogger instead.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + ExceptionLogger())
    /**
     * The timeout coroutine is cancelled when a location arrives, so it cannot mark the receiver
     * as timed out.
     */
    private var job: Job? = null
    private val listeners = Vector<LocationReceiver.LocationReceivedListener>(ArrayList())

    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    @Synchronized
    private fun notifyListeners() {
        // Until a location is stored there is nothing to deliver, so the listeners stay queued.
        val l = location ?: return
        job?.cancel()
        listeners.forEach { it.onLocationReceived(l) }
    }

    override fun getLocation(): Location? {
        return location
    }

    @Synchronized
    override fun updateLocation(location: Location?): Boolean {
        return runCatching {
            when {
                location != null -> {
                    if (locationCenter.containsReceiver(this)) {
                        locationCenter.removeReceiver(this)
                    }

                    job?.cancel()
                    this.location = location
                    notifyListeners()
                    clearListeners()
                    true
                }
                // No new request starts once the wait has timed out or a fix is already held.
                timedOut || this.location != null -> false
                else -> {
                    if (!locationCenter.containsReceiver(this)) {
                        locationCenter.addReceiver(this)
                        scope.launch {
                            locationCenter.awaitCurrentLocation()
                            // This skips a second timeout while one is still counting down.
                            job?.let {
                                if (it.isActive) return@launch
                            }
                            // give up waiting for the first location once the timeout elapses
                            job = scope.launch {
                                // delay takes milliseconds, so a timeout of 5000 waits five
                                // seconds after the current-location request returns.
                                delay(timeout)
                                // A location that arrived meanwhile makes the timeout moot.
                                if (this@FirstLocationReceiverImpl.location != null) return@launch
                                timedOut = true
                                clearListeners()
                                if (locationCenter.containsReceiver(this@FirstLocationReceiverImpl)) {
                                    locationCenter.removeReceiver(this@FirstLocationReceiverImpl)
                                }
                            }
                        }
                    }
                    true
                }
            }
        }.getOrDefault(false)
    }

    @Synchronized
    fun clearListeners() {
        runCatching {
            listeners.clear()
        }
    }

    @Synchronized
    override fun addListener(listener: LocationReceiver.LocationReceivedListener): Boolean {
        return runCatching {
            if (timedOut) return@runCatching false
            if (location != null) {
                // A late listener gets the stored fix at once and is not kept in the list.
                listener.onLocationReceived(location!!)
            } else {
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
                if (!locationCenter.containsReceiver(this)) {
                    locationCenter.addReceiver(this)
                    // Unlike updateLocation, this path starts no timeout job.
                    scope.launch{
                        locationCenter.awaitCurrentLocation()
                    }
                }
            }
            true
        }.getOrDefault(false)
    }

    @Synchronized
    override fun removeListener(listener: LocationReceiver.LocationReceivedListener) {
        runCatching {
            listeners.remove(listener)
        }
    }

    @Synchronized
    override fun onLocationUpdated(location: Location?) {
        runCatching {
            // Null updates are ignored, so the listeners keep waiting.
            if (location != null) {
                this.location = location
                notifyListeners()
                clearListeners()
                if (locationCenter.containsReceiver(this)) {
                    locationCenter.removeReceiver(this)
                }
            }
        }
    }

    override fun onLocationCenterStateChanged(state: LocationCenterState, error: Any?) {
    }
}
