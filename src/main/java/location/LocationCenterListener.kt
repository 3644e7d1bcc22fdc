/*
 * Lists the callbacks a LocationCenter receiver gets: nullable location updates and state changes.
 */
package location

import android.location.Location

interface LocationCenterListener {
    fun onLocationUpdated(location: Location?)
    fun onLocationCenterStateChanged(state: LocationCenterState, error: Any? = null)
}
