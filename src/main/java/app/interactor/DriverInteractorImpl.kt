/*
 * Loads nearby driver positions for a location from the server API, running the request on the IO
 * dispatcher.
 */
package app.interactor

import android.location.Location
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.DriverPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DriverInteractorImpl(private val serverApi: PriravikApi) : BaseStorage(), DriverPositionsProvider {

    override suspend fun loadDriverPositions(position: Location, carrierIds: IntArray?): List<DriverPosition> {
        return withContext(Dispatchers.IO) {
            // Only the first carrier id is sent; a null or empty array sends null, and a null
            // answer becomes an empty list.
            val ids = carrierIds?.firstOrNull()
            serverApi.getNearbyDrivers(position, ids) ?: mutableListOf()
        }
    }
}
