/*
 * Builds the app's LocationProvider, always as a new LocationManagerProvider on the given context.
 */
package app.storage

import android.content.Context
import app.location.LocationManagerProvider
import location3.LocationProvider

object LocationProviderFactory {

    fun createLocationProvider(context: Context): LocationProvider {
        return LocationManagerProvider(context);
    }
}
