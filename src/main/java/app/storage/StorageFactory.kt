package app.storage

import android.content.Context
import app.location.LocationManagerProvider
import location3.LocationProvider

object StorageFactory {

    /**
     * Always builds a new LocationManagerProvider on each call, so the caller owns the returned
     * instance.
     */
    fun createStorage(context: Context): LocationProvider {
        return LocationManagerProvider(context);
    }
}
