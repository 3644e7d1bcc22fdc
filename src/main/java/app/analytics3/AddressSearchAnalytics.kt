/*
 * Turns address-search screen callbacks into analytics events sent to the AnalyticsSink, most as
 * an event name plus a small map of string parameters. Several callbacks also leave state that a
 * later call reads. onHomePressed decides what the next onBack reports. onHouseNumberHintShown and
 * onResultsShown arm one-shot checks that the next onQueryChanged settles. The mutable fields have
 * no synchronization, so the order in which callbacks arrive decides what gets logged.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint

class AddressSearchAnalytics(
    val analytics: AnalyticsSink
): AddressSearchTracker {

    private var mapOpened = false

    /**
     * Set by onHomePressed and cleared by every onBack, so it only affects the onBack that follows
     * it.
     */
    private var arrowPressed = false
    /**
     * Armed when the hint appears; the next onQueryChanged consumes it whether or not it logs.
     */
    private var houseNumberSearch = false

    /**
     * Previous text seen by onQueryChanged, with null stored as "", so length comparisons never
     * see null.
     */
    private var lastQuery = ""
    /**
     * Key of the last logged result set; a repeat with the same query and both counts is not
     * logged again.
     */
    private var lastSearch: Triple<String, Int, Int>? = null
    /**
     * Set by each onResultsShown and cleared by the next onQueryChanged on both branches, so only
     * the first edit after results can count as a re-search.
     */
    private var searchPending = false

    /**
     * Counts every onResultsShown, including skipped duplicates, and is never reset.
     */
    private var searchCount = 0

    // Analytics code for the kind of the given address
    private fun addressType(point: RoutePointResponse): Int {
        // A non-empty template name takes priority over pointType, so a templated Street point
        // yields 8, not 1.
        val str = point.template?.name
        if (!TextUtils.isEmpty(str)) {
            return 8
        }
        if (point.pointType == RoutePointResponse.RoutePointType.Coordinates) {
            return 9
        }
        // Types not listed, including a null pointType, yield 0, and no branch returns 5.
        return when (point.pointType) {
            RoutePointResponse.RoutePointType.Street -> 1
            RoutePointResponse.RoutePointType.FullAddress -> 2
            RoutePointResponse.RoutePointType.RuralPoi -> 3
            RoutePointResponse.RoutePointType.UrbanPoi -> 4
            RoutePointResponse.RoutePointType.City -> 6
            RoutePointResponse.RoutePointType.Village -> 7
            else -> 0
        }
    }

    override fun onScreenOpened() {
        analytics.logEvent("pSearchAddressOpen")
    }

    override fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray, screen: String) {
        // Only the first permission and first grant result are reported; empty arrays give type
        // "?" and button "no".
        analytics.logEventWithParams("bPermission",
        QueryParams.withParams(mutableMapOf(),
            Pair("type", if (permissions.isNotEmpty()) permissions[0] else "?"),
            Pair("button", if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) "yes" else "no"),
            Pair("name", screen)
        ))
    }

    override fun onZoomIn(screen: String) {
        analytics.logEventWithParams("bMapNavigation",
            QueryParams.withParams(mutableMapOf(),
                    Pair("type", "in"),
                    Pair("name", screen)
            ))
    }

    override fun onZoomOut(screen: String) {
        analytics.logEventWithParams("bMapNavigation",
            QueryParams.withParams(mutableMapOf(),
                Pair("type", "out"),
                Pair("name", screen)
            ))
    }

    override fun onVoiceSearch() {
        analytics.logEvent("bSearchSpeak")
    }

    override fun onHouseNumberHintShown() {
        houseNumberSearch = true
        analytics.logEvent("wHouseNumberSearchString")
    }

    /**
     * A null list attaches nothing, so no scroll events are logged for it.
     */
    override fun attachList(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Last vertical delta since the list was last idle; null means no scroll happened in
            // that gesture.
            private var dy: Int? = null

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this.dy = dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Direction is logged once, when scrolling settles, using the final delta,
                    // e.g. a delta of 14 gives ScrollDown and -3 gives ScrollUp.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        when {
                            (dy ?: 0) > 0 -> {
                                analytics.logEvent("ScrollDown")
                            }
                            (dy ?: 0) < 0 -> {
                                analytics.logEvent("ScrollUp")
                            }
                        }
                        // Reset so that an idle state with no scroll in between logs nothing.
                        dy = null
                    }
                }
            }
        })
    }

    override fun onResultsShown(query: String,
                                 userSeeNumber: Int,
                                 userNumber: Int,
                                 apiQuery: String?,
                                 apiNumber: Int,
                                 requestId: String?) {

        // Updated before the duplicate check, so a repeated result set still counts and still arms
        // the re-search check.
        searchCount++
        searchPending = true

        val search = Triple(query, userSeeNumber, userNumber)
        // Triple equality compares query and both counts only, so changes in apiQuery, apiNumber
        // or requestId alone do not log again.
        if (lastSearch == search) {
            return
        }
        lastSearch = search

        // NumberUserSees falls back to userNumber when out of 0..userNumber, e.g. 12 with
        // userNumber 10 sends "10", and so does -1; NumberAPI is apiNumber only when apiQuery
        // equals query, else "0".
        analytics.logEventWithParams("SearchResults", QueryParams.withParams(mutableMapOf(),
            Pair("Query", query),
            Pair("NumberUserSees", if (userSeeNumber in 0..userNumber)
                                    userSeeNumber.toString()
                                else
                                    userNumber.toString()),
            Pair("NumberUser", userNumber.toString()),
            Pair("NumberAPI", (if (query == apiQuery) {
                                    apiNumber
                            } else 0).toString()),
            Pair("request_id", requestId ?: "")
        ))
    }

    override fun onRegionUnavailable() {
        analytics.logEventWithParams("wBlkRegionBigBtn", mapOf(Pair("desc", "1")))
    }

    override fun onHomePressed() {
        arrowPressed = true
    }

    override fun onDriversShown(count: Int) {
        analytics.logEventParam("sShowCarsSearchAddress", "cars", count.toString())
    }

    override fun onConfirmClicked(prevAddress: RoutePointResponse, option: Int) {
        if (mapOpened) {
            mapOpened = false
        }
        // Coordinate points send coordinates=1 in place of a name; a null name from getName is
        // sent as "".
        analytics.logEventWithParams("bAddressMapOk",
                if (prevAddress.pointType == RoutePointResponse.RoutePointType.Coordinates) {
                    mapOf(
                            Pair("coordinates", "1")
                    )
                } else {
                    mapOf(Pair("name", prevAddress.getName(option) ?: ""))
                }
        )
    }

    override fun onQueryChanged(str: String?) {
        // Marks the start of typing: from empty to exactly one character, e.g. "" to "a" logs, but
        // a paste from "" to "ab" does not.
        if (lastQuery.isEmpty() && str != null && str.length == 1) {
            analytics.logEvent("cSearchAddress")
        }

        if (houseNumberSearch) {
            // Logs only when a non-empty query grew after the hint, e.g. "Main St" to "Main St 5".
            if (lastQuery.isNotEmpty() && lastQuery.length < (str ?: "").length) {
                analytics.logEvent("cHouseNumberSearchString")
            }
            houseNumberSearch = false
        }

        // Requires results shown since the last edit, at least two result displays overall, and
        // non-empty text longer than before, e.g. "Main" to "Main S" logs while deleting
        // characters does not.
        if (searchPending && str != null && str.isNotEmpty() && searchCount > 1 && lastQuery.length < str.length) {
            searchPending = false
            analytics.logEvent("cReSearchAddress")
        } else {
            searchPending = false
        }

        // Stored even when no event fired, so every check compares against the immediately
        // preceding text.
        lastQuery = str ?: ""
    }

    override fun onAddressSelected(address: RoutePointResponse, placeId: Int?, allAddresses: List<RoutePointResponse>) {
        // runCatching discards any exception from building or logging the event, so it never
        // reaches the caller.
        runCatching {
            val params = mutableMapOf<String, String?>()

            // check_template is "1" if any listed address has a non-empty template name, not only
            // the chosen one.
            val templateFound = allAddresses.any { (it.template?.name?.length ?: 0) > 0 }
            // Position is -1 when no entry isSameAs the chosen address.
            val position = allAddresses.indexOfFirst {
                it.isSameAs(address)
            }

            // st uses the addressType codes; request_id falls back to "" when the address has
            // none.
            analytics.logEventWithParams("cAddress", QueryParams.withParams(params,
                    Pair("st", addressType(address).toString()),
                    Pair("type", address.type?.name),
                    Pair("check_template", if (templateFound) "1" else "0"),
                    Pair("history_address", if (address.historyId > 0L) "0" else null),
                    Pair("Position", position.toString()),
                    Pair("Number", allAddresses.size.toString()),
                    Pair("Name", address.getName(placeId)),
                    Pair("request_id", address.requestId ?: "")
            ))
        }
    }

    override fun onServicePointSelected(driverPoint: ServiceRoutePoint?, allAddresses: List<RoutePointResponse>) {
        runCatching {
            // A null driver point logs nothing; request_id comes from the first listed address, ""
            // when the list is empty.
            if (driverPoint != null) {
                analytics.logEventWithParams("cAddress", QueryParams.withParams(mutableMapOf(),
                        Pair("type", "driver"),
                        Pair("Number", allAddresses.size.toString()),
                        Pair("Name", driverPoint.name),
                        Pair("request_id", allAddresses.firstOrNull()?.requestId ?: "")
                ))
            }
        }
    }

    override fun onBack(prevAddress: RoutePointResponse?, option: Int, isBackSearch: Boolean) {
        // Logs only for a back search with a known previous address; method reports "arrow" only
        // if onHomePressed came first.
        if (prevAddress != null && isBackSearch) {
            analytics.logEventWithParams("bBackSearchWhence", QueryParams.withParams(mutableMapOf(),
                    Pair("name", prevAddress.getName(option) ?: ""),
                    Pair("method", if (arrowPressed) "arrow" else "back")
            ))
        }
        arrowPressed = false
    }

    override fun onSearchFocusChanged(backPresses: Boolean) {
        if (backPresses) {
            mapOpened = false
        }
    }

    override fun onEmptyPointSelected(allAddresses: List<RoutePointResponse>) {
        // Shares the cAddress event name with address and driver selections, told apart by type
        // "map".
        analytics.logEventWithParams("cAddress", QueryParams.withParams(mutableMapOf(),
                Pair("type", "map"),
                Pair("Number", allAddresses.size.toString()),
                Pair("request_id", allAddresses.firstOrNull()?.requestId ?: "")
        ))
    }

    override fun onMapUsed() {
        analytics.logEvent("bSearchMap")
        mapOpened = true
    }

    override fun onCallCenterClicked() {
        analytics.logEventWithParams("bBlkRegionBigCall", mapOf(Pair("desc", "1")))
    }

    override fun onPointChosen() {
        analytics.logEvent("sAddressReady")
    }
}
