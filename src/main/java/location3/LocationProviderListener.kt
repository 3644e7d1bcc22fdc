/*
 * Callbacks for new location fixes and tracking state changes.
 */
package location3

import android.location.Location
import location2.TrackingState

interface LocationProviderListener {

    fun onLocationUpdated(location: Location)
    fun onStateChanged(state: TrackingState)
}
