/*
 * Describes an object that holds a location and notifies its listeners, with add and update
 * reporting success as a Boolean.
 */
package location

import android.location.Location

interface LocationReceiver {

    interface LocationReceivedListener {
        fun onLocationReceived(location: Location)
    }

    fun getLocation(): Location?

    fun updateLocation(location: Location?): Boolean

    fun addListener(listener: LocationReceivedListener): Boolean

    fun removeListener(listener: LocationReceivedListener)

}
