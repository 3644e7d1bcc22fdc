/*
 * Turns order-screen UI events into analytics events sent to the sink, with the screen name, route
 * city ids, price and order details as parameters. Most handlers log one event straight away, but
 * some keep state between calls. onRouteChanged stores the last reported route and its from and to
 * points, so the "arrived" events fire only when something really changes. trackDriveButton stores
 * a count and setCalculateResponse stores a price, and trackGDriveCount and trackOrderCreated read
 * them later. setFromButton must come before trackOrderCreated for the "method" parameter to read
 * "button", and trackOrderCreated clears that flag afterwards.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.CityRouteChecker
import analytics2.QueryParams
import analytics2.RideInfoHelper
import android.content.Context
import android.view.View
import com.priravik.base.R
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.TariffCategory
import app.common.letBoth
import app.model.OrderState
import java.util.Date
import kotlin.math.ceil

/**
 * filter is used only in trackOrderCreated, to decide whether revenue and currency are attached to
 * the order event.
 */
class OrderFlowTracker(private val analytics: AnalyticsSink, private val filter: CityRouteChecker) :
    OrderFlowListener {

    /**
     * A copy of the route last accepted by onRouteChanged, compared against the next route and
     * read for the cityFrom and cityTo parameters.
     */
    private var routePoints: List<RoutePointResponse?>? = null
    /**
     * The from point last reported with sWhenceOk; the event fires again only for a point that is
     * not sameAs this one.
     */
    private var lastFromPoint: RoutePointResponse? = null
    /**
     * The to point last reported with sWhereOk, used the same way as lastFromPoint.
     */
    private var lastToPoint: RoutePointResponse? = null
    /**
     * Set by both markRouteChanged overloads, it makes onRouteChanged report even an unchanged
     * route and drops the accuracy value; onRouteChanged clears it at the end.
     */
    private var routeChanged: Boolean = false
    private var calculateResponse: CalculateResponse? = null
    /**
     * The count from trackDriveButton, used as trackGDriveCount's fallback and cleared by each new
     * calculate response.
     */
    private var orderCount: Int? = null
    private var fromButton: Boolean = false
    private val screenName: String =  "OrderFragment"
    private var initial = true
    /**
     * The previous text of the point field, kept only to detect the first typed character.
     */
    private var lastText = ""

    override fun setCalculateResponse(calculateResponse: CalculateResponse?) {
        // A new price invalidates the drive-button count recorded for the old one.
        this.orderCount = null
        this.calculateResponse = calculateResponse
    }

    override fun markRouteChanged(pointId: Int, point: RoutePointResponse?) {
        routeChanged = true
    }

    override fun onTimeNo() {
        analytics.logEvent("sTimeNo")
    }

    override fun onClearBrariTix(pointId: Int) {
        if (pointId == 0) {
            analytics.logEvent("sClearBrariTixMain")
        }
    }

    override fun onPointTextChanged(text: String) {
        // This fires only on the step from empty to exactly one character: "" to "a" logs, "a" to
        // "ab" does not, and pasting "abc" into an empty field does not.
        if (lastText.isEmpty() && text.count() == 1) {
            analytics.logEventParam("cPointMain", "screen", screenName)
        }

        lastText = text
    }

    override fun onLoginClick() {
        analytics.logEvent("bOrderLogin")
    }

    override fun onBrariTixOpen(pointId: Int) {
        if (pointId == 0) {
            analytics.logEvent("cBrariTixScreenOpen")
        }
    }

    override fun onDeleteMark() {
        analytics.logEventParam("sDelMark", "screen", screenName)
    }

    override fun onShiftMarks() {
        analytics.logEventParam("sShiftMarks", "screen", screenName)
    }

    override fun onRoutePointTap(points: List<RoutePointResponse>, clickedPointId: Int) {
        // The last point counts as "add address" only when there are more than two points. With 3
        // points, index 2 logs bAddAddress and index 1 logs bWhere. With 2 points, index 1 logs
        // bWhere. With 4 points, index 2 logs nothing.
        if (points.size > 2 && clickedPointId == points.size - 1) {
            analytics.logEventParam("bAddAddress", "screen", screenName)
        } else if (clickedPointId == 0) {
            analytics.logEventParam("bWhence", "screen", screenName)
        } else if (clickedPointId == 1) {
            analytics.logEventParam("bWhere", "screen", screenName)
        }
    }

    override fun onTimeClick() {
        analytics.logEventWithParams("bTime", QueryParams.withParam(LinkedHashMap(), "screen", screenName))
    }

    override fun onOrderErrorEvent(it: OrderState?) {
        if (it == null) return

        // Each state subtype maps to a reason code from 100 to 115. ClearState gives null, so
        // nothing is logged, and any other subtype is logged as -1.
        val n = when(it) {
            is OrderState.ClearState -> null
            is OrderState.LambdaTextState -> 100
            is OrderState.CharSequenceState -> 101
            is OrderState.TypedCountryState -> 102
            is OrderState.FromPointHintState -> 103
            is OrderState.ToPointHintState -> 104
            is OrderState.DefaultState -> 105
            is OrderState.SelectedPointIndexState -> 106
            is OrderState.SelectTariffState -> 107
            is OrderState.LoadingState -> 108
            is OrderState.InvalidPhoneState -> 109
            is OrderState.HintState -> 110
            is OrderState.OptionsState -> 111
            is OrderState.TextState -> 112
            is OrderState.SelectedOptionNameState -> 113
            is OrderState.EmptyState -> 114
            is OrderState.TextAndIndexState -> 115
            else -> -1
        }

        if (n != null) {
            trackOrderError(n)
        }
    }

    override fun markRouteChangedByIndex(index: Int) {
        routeChanged = true
    }

    override fun onOrderClick() {
        analytics.logEvent("cOrder")
    }

    override fun onPayLoginClick() {
        analytics.logEvent("bPayLogin")
    }

    override fun trackOrderError(reason: Int) {
        // The numeric reason is sent as a string parameter.
        analytics.logEventParam("sOrderError", "reason", reason.toString())
    }

    override fun trackPriceTab(
        context: Context,
        price: String?,
        logged: Boolean
    ) {
        analytics.logEventWithParams(
            "cPriceOrderTab",
            QueryParams.withParams(
                LinkedHashMap(),
                price?.let {
                    // The status is "2" when not logged in. When logged in, it is "3" if the price
                    // equals the mdash string resource and "1" otherwise. A null price passes a
                    // null pair instead.
                    val prep = if (logged) (if (it == context.getString(R.string.mdash)) "3" else "1") else "2"
                    Pair("status", prep)
                }
            )
        )
    }

    override fun trackDriveButton(count: Int) {
        // Stored before logging so that trackGDriveCount can reuse it when called without a count.
        this.orderCount = count
        analytics.logEventWithParams(
            "wGDriveBtn",
            QueryParams.withParams(
                LinkedHashMap(),
                Pair("count", count.toString()),
                routePoints?.getOrNull(0)?.cityId?.let { Pair("cityFrom", it.toString()) },
                routePoints?.getOrNull(1)?.cityId?.let { Pair("cityTo", it.toString()) }
            )
        )
    }

    override fun trackRegionBlock() {
        analytics.logEventWithParams("bBlkRegionBigCall", mapOf("desc" to "0"))
    }

    /**
     * Exactly one of the two events is logged: sTimePre for a chosen date and sTimeNo for null.
     */
    override fun onTimeSelected(orderDate: Date?) {
        if (orderDate != null) {
            analytics.logEvent("sTimePre")
        }
        if (orderDate == null) {
            analytics.logEvent("sTimeNo")
        }
    }

    override fun trackRegionBlockButton() {
        analytics.logEventWithParams("wBlkRegionBigBtn", mapOf("desc" to "0"))
    }

    override fun onRouteChanged(route: MutableList<RoutePointResponse?>, addresses: Map<Int, ServiceRoutePoint?>?, screenName: String) {

        // true when the route differs from the last reported one
        val previous = this.routePoints
        // ok starts true, so the first route, or one whose length differs from the stored route,
        // is always treated as changed.
        var ok = true
        if (previous != null && previous.size == route.size) {
            ok = false
            // An exception thrown inside the comparison is swallowed, and ok keeps whatever value
            // it had at that moment.
            runCatching {
                for ((a, b) in route.zip(previous)) {
                    // A point that is null on one side only counts as a change, while null on both
                    // sides counts as equal.
                    if ((a == null && b != null) || (a != null && b == null)) {
                        ok = true
                        break
                    }

                    if(a != null && !a.sameAs(b)) {
                        ok = true
                        break
                    }
                }
            }
        }

        // Returning early keeps the stored route and both flags as they were.
        if (!ok && !this.routeChanged) return

        if (route.isNotEmpty()) {
            if ((route[0] != null) && route[0]?.sameAs(this.lastFromPoint) == false) {
                // The distance moved is rounded up to whole units, so 12.3 becomes "13". When
                // letBoth yields null, "dict" is sent as an empty string.
                val dist = letBoth(this.lastFromPoint?.location(), route[0]?.location()) { lastLoc, newLoc ->
                    ceil(lastLoc.distanceTo(newLoc).toDouble()).toFloat().toInt().toString()
                }
                // The from point is recorded before logging, so the same point is not reported
                // twice.
                this.lastFromPoint = route[0]

                val name = route[0]?.displayName(-1)
                // sa is "1" only for a Suggested point. fa is "1" for a favorite address and
                // otherwise an empty string, not "0".
                val sa = if (route[0]?.type() == RoutePointResponse.Type.Suggested) "1" else "0"
                val fa = if (route[0]?.favoriteAddress() != null) "1" else ""
                // Accuracy is reported only when the change did not come through markRouteChanged.
                val accuracy = if (!this.routeChanged) "${route[0]?.accuracy ?: ""}" else ""

                analytics.logEventWithParams(
                    "sWhenceOk",
                    mapOf(
                        "sa" to sa,
                        "name" to (name ?: ""),
                        "fa" to fa,
                        "dict" to (dist ?: ""),
                        "accuracy" to accuracy,
                        "screen" to screenName
                    )
                )

            }

            // The to point is handled like the from point, but against lastToPoint.
            if (route.size > 1 && route[1] != null) {
                val point = route[1]
                if (point != null && !point.sameAs(this.lastToPoint)) {
                    this.lastToPoint = route[1]
                    val name = route[1]?.displayName(-1)

                    analytics.logEventWithParams(
                        "sWhereOk",
                        mapOf("name" to (name ?: ""), "screen" to screenName)
                    )
                }

            } else {
                // With no non-null second point, the name comes from the addresses entry keyed 1.
                // lastToPoint is neither checked nor updated here, so this logs on every call that
                // gets this far.
                val point = addresses?.get(1)
                if (point != null) {
                    val name = point?.name

                    analytics.logEventWithParams(
                        "sWhereOk",
                        mapOf("name" to (name ?: ""), "screen" to screenName)
                    )
                }
            }
        }

        // The route is stored as a copy, so later edits to the caller's list cannot change the
        // next comparison.
        this.routePoints = route.toMutableList()
        this.routeChanged = false
    }

    override fun trackOrderCreated(
        progress: View?,
        orderResponse: Order?,
        tariffs: List<TariffCategory>?
    ) {
        // Any throwable while collecting order data is swallowed, and the fromButton reset below
        // still runs.
        try {
            orderResponse?.let { order ->
                val route = order.paymentMethod
                val paymentName = route?.code
                val info = RideInfoHelper
                val opState = info.optionState(order)
                val remarkState = info.remarkState(order)
                val ids = info.getTariffIds(order)
                // Revenue and currency are attached only when the order's non-null route points
                // match the current city.
                val isDefaultCountry = filter.matchesCurrentCity(order.routePoints.filterNotNull())

                // op and com are dropped when their state is -1. t joins the tariff ids, so [3, 7]
                // becomes "3,7". marks is the number of route points minus one, so 3 points give
                // "2". Currency falls back to "RUB".
                analytics.logEventWithParams(
                    "bOrder",
                    QueryParams.withParams(
                        LinkedHashMap(),
                        Pair("p", paymentName),
                        Pair("op", if (opState == -1) null else opState.toString()),
                        Pair("com", if (remarkState == -1) null else remarkState.toString()),
                        Pair("t", if (ids.isEmpty()) null else ids.joinToString(",")),
                        Pair("up", if (info.getFilledOptionIds(order).contains(info.version())) "1" else null),
                        Pair("marks", (order.routePoints.size - 1).toString()),
                        Pair("reforgid", order.refOrgId()),
                        Pair("method", if (this.fromButton) "button" else "auto"),
                        if (isDefaultCountry) Pair("REVENUE", this.calculateResponse?.price?.toString()) else null,
                        if (isDefaultCountry) Pair("CURRENCY", this.calculateResponse?.currency ?: "RUB") else null,
                        order.id()?.let { Pair("o_id", it.toString()) }
                    )
                )


                // bDeliveryOrder fires when any tariff in the DELIVERY category was ordered; a
                // null tariff id is compared as -1.
                tariffs?.firstOrNull { it.categoryCode == "DELIVERY" }?.tariffs?.let {
                    if (it.any { ids.contains(it.id ?: -1) }) {
                        analytics.logEvent("bDeliveryOrder")
                    }
                }


                // Only the first ordered tariff in DAILY_ESSENTIAL is checked, and the Massage
                // type takes priority over the cleaning flag.
                tariffs?.firstOrNull { it.categoryCode == "DAILY_ESSENTIAL" }?.tariffs?.firstOrNull { ids.contains(it.id ?: -1) }?.let {
                    if (it.type == "Massage") {
                        analytics.logEvent("bOrderMassage")
                    } else if (it.isCleaning) {
                        analytics.logEvent("bOrderCleaning")
                    }
                }
            }
        } catch (tr: Throwable) {
            // errors while collecting analytics are ignored
        }
        // The flag is reset so that the next order is reported as "auto" unless setFromButton is
        // called again.
        this.fromButton = false
    }

    override fun setFromButton(value: Boolean) {
        this.fromButton = value
    }

    override fun trackTariffClick(tariffClassId: String) {
        analytics.logEventWithParams(
            "bTariff",
            QueryParams.withParams(
                LinkedHashMap(),
                Pair("screen", screenName),
                Pair("idTariff", tariffClassId)
            )
        )
    }

    override fun trackPayClick() {
        analytics.logEventWithParams("bPay", QueryParams.withParam(LinkedHashMap(), "screen", screenName))
    }

    override fun resetFromButton() {
        fromButton = false
    }

    /**
     * An explicit count wins, then the count stored by trackDriveButton. If both are null, no
     * count pair is passed.
     */
    override fun trackGDriveCount(count: Int?) {
        analytics.logEventWithParams(
            "bGDriveBtn",
            QueryParams.withParams(
                LinkedHashMap(),
                count?.let { Pair("count", it.toString()) } ?: orderCount?.let {
                    Pair(
                        "count",
                        it.toString()
                    )
                },
                routePoints?.getOrNull(0)?.cityId?.let { Pair("cityFrom", it.toString()) },
                routePoints?.getOrNull(1)?.cityId?.let { Pair("cityTo", it.toString()) }
            )
        )
    }
}
