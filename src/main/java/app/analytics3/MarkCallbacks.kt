/*
 * Declares the map-mark events that MarkAnalytics turns into analytics records, including point
 * lists that may be null.
 */
package app.analytics3

import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint

interface MarkCallbacks {

    fun onMarksUpdated(mapMarkerSize: Int, price: RoutePointResponse?, points: List<RoutePoint>?)
    fun onMarksCancelled()
    fun onAddressAdded(anywhere: Boolean)
    fun onMarkOk()
    fun onMarksShown()
}
