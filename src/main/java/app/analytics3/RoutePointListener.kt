/*
 * Callbacks for editing route points on the map: adding, removing, selecting, deleting by
 * position, toggling, clearing, confirming, cancelling, showing and loading points. Also covers
 * map readiness and typed addresses.
 */
package app.analytics3

import com.priravik.priravik.struct.RoutePointResponse

interface RoutePointListener {
    fun onRoutePointAddClicked()
    fun onRoutePointRemoveClicked()
    fun onRoutePointSelected(index: Int)
    fun onRoutePointDeleted(routePosition: Int)
    fun onRoutePointsToggled(isSubmit: Boolean)
    fun onMapReady()
    fun onAddressEntered(address: String)
    fun onRoutePointsCleared()
    fun onRoutePointsConfirmed()
    fun onRoutePointsShown()
    fun onRoutePointLoaded(routePoint: RoutePointResponse, routePointsAddress: Boolean)
    fun onRoutePointsCancelled()
}
