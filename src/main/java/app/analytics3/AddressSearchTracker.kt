/*
 * Declares the address-search callbacks that AddressSearchAnalytics turns into analytics events.
 * Some calls depend on order: onHouseNumberHintShown and onResultsShown each change what the next
 * onQueryChanged reports.
 */
package app.analytics3

import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint

interface AddressSearchTracker {

    fun onScreenOpened()
    fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray, screen: String)

    fun onZoomIn(screen: String)
    fun onZoomOut(screen: String)

    fun onVoiceSearch()
    fun onHouseNumberHintShown()


    /**
     * Accepts null, in which case the implementation attaches no scroll listener.
     */
    fun attachList(recyclerView: RecyclerView?)
    /**
     * Identical query and counts in consecutive calls are logged only once by the implementation.
     */
    fun onResultsShown(query: String,
                        userSeeNumber: Int,
                        userNumber: Int,
                        apiQuery: String?,
                        apiNumber: Int,
                        requestId: String?)

    fun onRegionUnavailable()

    /**
     * Sets a flag that decides the method reported by the next onBack.
     */
    fun onHomePressed()

    fun onDriversShown(count: Int)
    fun onConfirmClicked(prevAddress: RoutePointResponse, option: Int)
    /**
     * A null str is treated like empty text by the implementation.
     */
    fun onQueryChanged(str: String?)
    fun onAddressSelected(address: RoutePointResponse, placeId: Int?, allAddresses: List<RoutePointResponse>)
    fun onServicePointSelected(driverPoint: ServiceRoutePoint?, allAddresses: List<RoutePointResponse>)
    fun onBack(prevAddress: RoutePointResponse?, option: Int, isBackSearch: Boolean)
    fun onSearchFocusChanged(backPresses: Boolean)
    fun onEmptyPointSelected(allAddresses: List<RoutePointResponse>)
    fun onMapUsed()

    fun onCallCenterClicked()

    fun onPointChosen()
}
