package location

import android.location.Location

interface LocationReceiver {

    /**
     * Callback fired once a location is available.
     */
    interface LocationListener2 {
        fun onLocationReceived(location: Location)
    }

    fun getLocation(): Location?

    fun updateLocation(location: Location?): Boolean

    /**
     * Returns false when the listener could not be registered.
     */
    fun addListener(listener: LocationListener2): Boolean

    fun removeListener(listener: LocationListener2)

}
