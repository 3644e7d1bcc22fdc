package location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import location2.LocationError
import timber.log.Timber

/**
 * Starts a location center from code that cannot suspend. The center must already hold the receiver
 * that wants the updates; an already started center is left as it is.
 */
object LocationRequests {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun requestUpdates(center: LocationCenter, onResult: ((LocationError?) -> Unit)?) {
        scope.launch {
            val error = if (center.isLocationAvailable()) {
                null
            } else {
                runCatching { center.awaitCurrentLocation() }.getOrElse { LocationError(it, null) }
            }
            error?.exception?.let { Timber.d(it, "location updates not started") }
            onResult?.invoke(error)
        }
    }
}
