/*
 * Turns route-point callbacks from the template add/edit screen into analytics events on the
 * injected sink, each callback logging a fixed event name, some picked by a type or flag. The only
 * state is lastPoint, which onRoutePointLoaded uses to skip repeats and to measure distance from
 * the previous point.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.RoutePointResponse
import app.common.letBoth

class AddOrEditTemplateTracker(private val analytics: AnalyticsSink) : RoutePointListener {

    private val screenName = "AddOrEditTemplateActivity"

    /**
     * Null until the first load, so the first logged point sends an empty dict.
     */
    private var lastPoint: RoutePointResponse? = null

    override fun onRoutePointAddClicked() {
        analytics.logEvent("cColour")
    }

    override fun onRoutePointRemoveClicked() {
        analytics.logEvent("bBasketDelTemplates")
    }

    override fun onRoutePointSelected(type: Int) {
        // Only type 2 is logged here; other types send nothing.
        if (type == 2) {
            analytics.logEvent("bAddTemplateHistory")
        }
    }

    override fun onRoutePointDeleted(type: Int) {
        // Type 2 logs the history event; any other type logs the plain template event.
        analytics.logEvent(
            if (2 == type) {
                "bTemplateHistory"
            } else {
                "cTemplate"
            }
        )
    }

    override fun onRoutePointsToggled(isRoute: Boolean) {
        analytics.logEvent(
            if (isRoute) {
                "bAddTemplateRout"
            } else {
                "bAddTemplateAddress"
            }
        )
    }

    override fun onMapReady() {
        analytics.logEvent("sAddTemplateReady")
    }

    override fun onAddressEntered(tpValue: String) {
        analytics.logEventParam("sDeleteTemplates", "tp", tpValue)
    }

    override fun onRoutePointsCleared() {
        analytics.logEvent("sCreatedIconsTemplate")
    }

    override fun onRoutePointsConfirmed() {
        analytics.logEvent("bAddTemplate")
    }

    override fun onRoutePointsShown() {
        analytics.logEvent("sDelAllTAddress")
    }

    override fun onRoutePointLoaded(point: RoutePointResponse, isEdit: Boolean) {
        // Checked before lastPoint is replaced, so loading the same point twice in a row logs
        // once.
        if (point.isSameAs(lastPoint)) {
            // This point was already logged
            return
        }

        val dict = letBoth(lastPoint?.location(), point.location()) { fromLoc, toLoc ->
            val distance = fromLoc.distanceTo(toLoc)
            // Rounds the distance up to a whole number, e.g. 12.3 becomes "13".
            Math.ceil(distance.toDouble()).toFloat().toInt().toString()
        }

        // Set only after the distance is computed, so dict runs from the previous point to this
        // one.
        lastPoint = point

        // A missing name, favorite or distance is sent as an empty string, so every key is always
        // present.
        analytics.logEventWithParams(
            "sWhenceOk",
            mapOf(
                "sa" to if (point.type() == RoutePointResponse.Type.Suggested) "1" else "0",
                "name" to (point.displayName(-1) ?: ""),
                "fa" to if (point.favoriteAddress() == null) "" else "1",
                "dict" to (dict ?: ""),
                "accuracy" to "",
                "screen" to if (isEdit) "EditTripFavorites" else "CreateTripFavorites",
            )
        )
    }

    override fun onRoutePointsCancelled() {
        analytics.logEvent("bDelAllTAddress")
    }

}
