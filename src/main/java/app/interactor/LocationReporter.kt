/*
 * Contract for sending the device location and route points, with both calls suspending.
 */
package app.interactor

import android.location.Location
import com.priravik.priravik.struct.RoutePointResponse

interface LocationReporter {
    suspend fun reportLocation(location: Location)
    suspend fun addRoutePoint(point: RoutePointResponse?)
}
