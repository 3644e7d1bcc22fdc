package app.analytics3

import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint

/**
 * Callbacks for the address search screen, its map and its results list.
 */
interface AddressSearchTracker {

    fun onSearchOpen()
    fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray, screen: String)

    fun onMapNavigationIn(screen: String)
    fun onMapNavigationOut(screen: String)

    fun onSearchSpeak()
    fun onHouseNumberSearch()


    /**
     * Accepts null, in which case nothing is tracked.
     */
    fun trackScrolling(recyclerView: RecyclerView?)
    /**
     * userSeeNumber is clamped to userNumber when it falls outside 0..userNumber.
     */
    fun onSearchResults(query: String,
                        userSeeNumber: Int,
                        userNumber: Int,
                        apiQuery: String?,
                        apiNumber: Int,
                        requestId: String?)

    fun onBlockRegionBigButton()

    /**
     * Sets a flag that decides the method reported by the next onBackSearch.
     */
    fun markArrowPressed()

    fun onShowCarsSearchAddress(count: Int)
    fun onAddressMapOk(prevAddress: RoutePointResponse, option: Int)
    fun onSearchTextChanged(str: String?)
    fun onAddressSelected(address: RoutePointResponse, placeId: Int?, allAddresses: List<RoutePointResponse>)
    fun onDriverAddressShown(driverPoint: ServiceRoutePoint?, allAddresses: List<RoutePointResponse>)
    /**
     * Logs only when isBackSearch is true and prevAddress is present.
     */
    fun onBackSearch(prevAddress: RoutePointResponse?, option: Int, isBackSearch: Boolean)
    fun onSearchMapReturn(backPresses: Boolean)
    fun onMapAddressShown(allAddresses: List<RoutePointResponse>)
    fun onSearchMap()

    fun onBlockRegionBigCall()

    fun onAddressReady()
}
