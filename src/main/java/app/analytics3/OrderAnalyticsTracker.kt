/*
 * Turns order screen callbacks into analytics events on the AnalyticsSink, taking names and
 * parameters from the last Status passed to onStatusChanged. Through isActiveOrder, that held
 * status decides whether an event belongs to a live trip or a finished order. Many callbacks log
 * on only one side, or pick a tracking name versus an ODetails name. Boolean fields make window
 * events log once until re-armed, while trackOpenPending, orderKeyValue and dialogStatus carry
 * data from one callback to a later one, so onStatusChanged, onPanelShown and onKeyValueChosen
 * must run before the events that read them. The CityRouteChecker only gates the revenue fields of
 * sOrderCancel.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.CityRouteChecker
import analytics2.QueryParams
import analytics2.RideInfoHelper
import android.content.Context
import app.interactor.ChatAction
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.struct.status.Status

class OrderAnalyticsTracker(
    private val analytics: AnalyticsSink,
    private val filter: CityRouteChecker
) : OrderPanelCallbacks {

    /**
     * Key reported as "id" in sOrderCancel and cOrderCancel; set by onKeyValueChosen and cleared
     * by onDriverFound and after every onAuctionResult.
     */
    private var orderKeyValue: KeyValue? = null
    /**
     * Set by onPanelShown so the next onTripLoaded logs an open event even when it is not a
     * refresh; onTripLoaded clears it.
     */
    private var trackOpenPending = false
    /**
     * Last status from onStatusChanged; every isActiveOrder check and every status-based parameter
     * reads it.
     */
    var status: Status? = null
        private set
    /**
     * True while the pay-to-driver button event may still be logged; trackPay2Driver clears it on
     * logging and sets it again when the button text goes empty.
     */
    private var sberbankButtonShown = true
    /**
     * addTimeShown, specifyPointShown, specifyProfileShown and ratingShown are only ever cleared
     * in this class, so their window events log at most once per tracker.
     */
    private var addTimeShown = true
    private var specifyPointShown = true
    private var specifyProfileShown = true
    /**
     * Cleared by trackWaitingMessage; dialogStatus keeps the logged name until onCarPanelClosed
     * reports it and sets this again.
     */
    private var dialogStatusShown = true
    private var dialogStatus: String? = ""
    private var orderShown = true
    private var ratingShown = true

    /**
     * True only when a status is held and it is not finished. With no status held, both this
     * and !isActiveOrder-guarded events see "not active".
     */
    private val isActiveOrder: Boolean
        get() = status != null && !(status?.isFinished ?: true)

    override fun onServicesChosen(dialog: ServicesDialog?, tripId: Long?, tariffClass: Int?) {
        // Only dialogs whose action is the SendMessage "I am out" action are logged here. A null trip
        // id is sent as an empty string instead of being dropped.
        if (dialog?.action == ChatAction.SendMessage.ACTION_IAM_OUT) {
            analytics.logEventWithParams("bAlreadyLeaving", QueryParams.withParams(mutableMapOf(), Pair("oid", tripId?.toString() ?: ""), Pair("tariffClass", tariffClass?.toString())))
        }
    }

    override fun onPaymentChosen(paymentMethod: PaymentMethod?, tariff: Tariff?, reorder: Boolean) {
        // Logs only for an order that is not active, including when no status is held. Each
        // RideInfoHelper value of -1 becomes null, and "up" is "1" when the available option ids
        // contain RideInfoHelper.version(), otherwise null.
        if (!isActiveOrder) {
            analytics.logEventWithParams(
                if (reorder) "bODetailsReturn" else "bODetailsRepeat",
                QueryParams.withParams(
                    mutableMapOf(),
                    Pair("p", paymentMethod?.code),
                    Pair("st", RideInfoHelper.rideState(status).toInt().takeIf { it != -1 }?.toString()),
                    Pair("m", RideInfoHelper.pointCount(status).toInt().takeIf { it != -1 }?.toString()),
                    Pair("com", RideInfoHelper.commentState(status).toInt().takeIf { it != -1 }?.toString()),
                    Pair("op", RideInfoHelper.tariffOptionState(status, tariff).toInt().takeIf { it != -1 }?.toString()),
                    Pair("up", if (RideInfoHelper.getAvailableOptionIds(status, tariff).contains(RideInfoHelper.version())) "1" else null)
                )
            )
        }
    }

    override fun openChat(context: Context?, tripId: Long?, tripStatusCode: String?, tripDetailsStatusCode: String?) {
        // Logs the trip's status code next to the code from tracking, plus the network type read
        // from the context; a null trip id becomes an empty oid.
        analytics.logEventWithParams("StatusCodeMismatch", QueryParams.withParams(mutableMapOf(), Pair("oid", tripId?.toString() ?: ""), Pair("status", tripStatusCode), Pair("statusFromTrack", tripDetailsStatusCode), Pair("net_type", RideInfoHelper.getNetworkType(context))))
    }

    override fun showServicesDialog(context: Context, regular: Boolean, dialog: ServicesDialog?) {
        // A non-regular SPEED_UP_SEARCH dialog logs bSpeedUpSearch with type "0", the same event
        // setEnabled(false) sends. Every other case logs the auto or tapped dialog event with the
        // button text as name, null when there is no dialog.
        if (!regular && dialog != null && dialog.type == "SPEED_UP_SEARCH") {
            analytics.logEventParam("bSpeedUpSearch", "type", "0")
        } else {
            analytics.logEventWithParams(
                if (regular) "wServiceDialogAuto" else "bServiceDialog",
                QueryParams.withParams(mutableMapOf(), Pair("name", dialog?.getButtonText(context)))
            )
        }
    }

    override fun showServicesInfo(context: Context, dialog: ServicesDialog?) {
        // This and showOptions log nothing when there is no dialog or the order is not active.
        if (dialog != null && isActiveOrder) {
            if (dialog.type == "SPEED_UP_SEARCH") {
                analytics.logEvent("bSpeedUpSearchCancel")
            } else {
                analytics.logEventParam("bServiceDialogNo", "name", dialog.getButtonText(context))
            }
        }
    }

    override fun showOptions(context: Context, dialog: ServicesDialog?, options: List<Option>?, result: List<Option>?) {
        if (dialog != null && isActiveOrder) {
            // Option 274 is compared before and after the change, option 594 is the auction flag
            val oldOption = options?.let { it.findLast { opt -> opt.id == 274 } }
            val newOption = result?.let { it.findLast { opt -> opt.id == 274 } }
            val auctionOption = result?.let { it.findLast { opt -> opt.id == 594 } }
            
            // add_price is "1" when the last option 274 value differs between the lists, e.g. "0"
            // before and "1" after; missing in both gives two nulls and "0". auction is "1" only
            // for a value of exactly "1".
            if (dialog.type == "SPEED_UP_SEARCH") {
                analytics.logEventWithParams(
                    "bSpeedUpSearchOk",
                    QueryParams.withParams(
                        mutableMapOf(),
                        Pair("add_price", if (oldOption?.value != newOption?.value) "1" else "0"),
                        Pair("auction", if (auctionOption?.value == "1") "1" else "0")
                    )
                )
            } else {
                analytics.logEventParam("bServiceDialogOk", "name", dialog.getButtonText(context))
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        analytics.logEventParam("bSpeedUpSearch", "type", if (enabled) "1" else "0")
    }

    override fun onTripLoaded(wasRefresh: Boolean, result: Status?) {
        // Runs on a refresh or after onPanelShown. The result is preferred over the held status to
        // judge finished; with neither, or when unfinished, pOrderTrackOpen carries the result's
        // code, null if there is no result. A finished order logs pOrderDetailsOpen with "0" if
        // canceled and "1" otherwise.
        if (trackOpenPending || wasRefresh) {
            val st = result ?: status
            if (st == null || !st.isFinished) {
                analytics.logEventParam("pOrderTrackOpen", "st", result?.statusCode)
            } else {
                val st2 = result ?: status
                analytics.logEventParam("pOrderDetailsOpen", "st", if (st2 != null && st2.isCanceled()) "0" else "1")
            }
            // Clearing here keeps later non-refresh loads silent until onPanelShown arms it again.
            trackOpenPending = false
        }
    }

    override fun onPanelShown() {
        trackOpenPending = true
    }

    override fun onSpecifyDialogShown() {
        // wSpecifyProfile logs once, and only while an order is active; a call with no active
        // order leaves the flag set for later.
        if (specifyProfileShown && isActiveOrder) {
            specifyProfileShown = false
            analytics.logEvent("wSpecifyProfile")
        }
    }

    override fun onChatClicked() {
        // onChatClicked, onBack, trackFavoriteClick and onStart all pick the tracking event when
        // an order is active and the order-details variant otherwise.
        if (isActiveOrder) {
            analytics.logEvent("bChat")
        } else {
            analytics.logEvent("bODetailsChat")
        }
    }

    override fun hideLoading() {
        analytics.logEvent("bCallDriverOk")
    }

    override fun onPayToDriverShown() {
        analytics.logEvent("bSb")
    }

    override fun onAuctionStarted(orderId: Long?, offersCount: Int?, isAuctionEnabled: Boolean) {
        // Logs bOrderCancel only for an active order; the st_auction pair depends on orderId being
        // non-null, not on offersCount.
        if (isActiveOrder) {
            analytics.logEventWithParams(
                "bOrderCancel",
                QueryParams.withParams(
                    mutableMapOf(),
                    orderId?.let { Pair("o_id", it.toString()) },
                    offersCount?.let { Pair("count_offer", it.toString()) },
                    orderId?.let { Pair("st_auction", if (isAuctionEnabled) "1" else "0") }
                )
            )
        }
    }

    override fun onAuctionResult(success: Boolean, orderId: Long?, offersCount: Int?, isAuctionEnabled: Boolean) {
        if (success) {
            // The city check uses the held status, so REVENUE and CURRENCY are only added when
            // its route starts in the current city. CURRENCY falls back to "RUB" when currency is null.
            val inRevenueCity = filter.matchesCurrentCity(status?.routePointResponses?.filterNotNull())
            // id comes from the key stored by onKeyValueChosen, and st and the revenue fields come
            // from the held status, not from the orderId argument.
            analytics.logEventWithParams(
                "sOrderCancel",
                QueryParams.withParams(
                    mutableMapOf(),
                    Pair("id", orderKeyValue?.key),
                    Pair("st", status?.statusCode),
                    if (inRevenueCity) Pair("REVENUE", status?.totalPrice?.toString()) else null,
                    if (inRevenueCity) Pair("CURRENCY", status?.currency ?: "RUB") else null,
                    orderId?.let { Pair("o_id", it.toString()) },
                    offersCount?.let { Pair("count_offer", it.toString()) },
                    orderId?.let { Pair("st_auction", if (isAuctionEnabled) "1" else "0") }
                )
            )
        }
        // Runs whether or not success is true, so a later sOrderCancel or cOrderCancel does not
        // report this key unless onKeyValueChosen sets it again.
        orderKeyValue = null
    }

    override fun onEmailForReceiptShown() {
        // Receipt, rating, good or bad order and support events log only when the order is not
        // active.
        if (!isActiveOrder) {
            analytics.logEvent("bReceipt")
        }
    }

    override fun trackCloseClick() {
        if (isActiveOrder) {
            analytics.logEvent("bSpecifyPointNo")
        }
    }

    override fun trackDestinationClick() {
        if (isActiveOrder) {
            analytics.logEvent("bSpecifyPointOk")
        }
    }

    override fun trackFavoriteClick() {
        if (isActiveOrder) {
            analytics.logEvent("bTemplateStarTrack")
        } else {
            analytics.logEvent("bTemplateStarODetails")
        }
    }

    override fun trackWaitingMessage(status: String?) {
        // Only the first dialog status is logged. The flag is re-armed in onCarPanelClosed, so the next
        // status can be logged after the dialog has been switched off.
        if (dialogStatusShown) {
            dialogStatusShown = false
            dialogStatus = status
            analytics.logEventParam("wDialogStatus", "name", status)
        }
    }

    override fun onEmpty() {
        analytics.logEvent("bSos")
    }

    override fun onDriverFound() {
        // Drops the stored key, so cancel events after a driver is found carry a null or empty id.
        orderKeyValue = null
    }

    override fun onDeselected() {
        if (isActiveOrder) {
            analytics.logEvent("bAddTimeOk")
        }
    }

    override fun trackDestinationDialog() {
        // Same once-only pattern as onSpecifyDialogShown, here for wSpecifyPoint.
        if (specifyPointShown && isActiveOrder) {
            specifyPointShown = false
            analytics.logEvent("wSpecifyPoint")
        }
    }

    override fun onKeyValueChosen(keyValue: KeyValue?) {
        orderKeyValue = keyValue
    }

    override fun onReviewPanelShown() {
        // wRating logs once per tracker, and only when the order is not active.
        if (ratingShown && !isActiveOrder) {
            ratingShown = false
            analytics.logEvent("wRating")
        }
    }

    override fun setVisible(visible: Boolean) {
        if (!isActiveOrder) {
            analytics.logEvent(if (visible) "bGoodOrder" else "bBadOrder")
        }
    }

    override fun onBack() {
        if (isActiveOrder) {
            analytics.logEvent("bCallDriver")
        } else {
            analytics.logEvent("bODetailsCallDriver")
        }
    }

    override fun onOrderCreate() {
        analytics.logEvent("bSbCopy")
    }

    override fun onKeyboardShown() {
        analytics.logEvent("bSbSms")
    }

    override fun onCarPanelClosed() {
        val status = dialogStatus
        // Nothing is logged when no status name was stored or it was empty; otherwise the name
        // logged by wDialogStatus is reported, then cleared.
        if (!status.isNullOrEmpty()) {
            analytics.logEventParam("sDialogStatusOff", "name", status)
            dialogStatus = ""
            dialogStatusShown = true
        }
    }

    override fun onOrderEdit() {
        analytics.logEvent("bSbPaid")
    }

    override fun setBusy(busy: Boolean) {
        if (isActiveOrder) {
            // With a held status, busy logs cMapDriverTrack; when not busy, the ENTERED status
            // code logs cMapTrack and any other code logs cMapDriverTrack.
            if (status == null) {
                analytics.logEvent("cMapTrack")
            } else if (busy) {
                analytics.logEvent("cMapDriverTrack")
            } else {
                if ("ENTERED" != status?.statusCode) {
                    analytics.logEvent("cMapDriverTrack")
                } else {
                    analytics.logEvent("cMapTrack")
                }
            }
        }
    }

    override fun trackEditClick() {
        if (isActiveOrder) {
            analytics.logEvent("bOrderEdit")
        }
    }

    override fun onTabSelected(page: Int) {
        // count_offer carries the page number; onProgress does the same for bDeclineOffer.
        analytics.logEventWithParams("bAcceptOffer", QueryParams.withParams(mutableMapOf(), Pair("count_offer", page.toString())))
    }

    override fun trackDriverNotFound() {
        // wAddTime logs at most once, and only while an order is active.
        if (addTimeShown && isActiveOrder) {
            addTimeShown = false
            analytics.logEvent("wAddTime")
        }
    }

    override fun trackFeedbackClick() {
        if (!isActiveOrder) {
            analytics.logEvent("bODetailsSupport")
        }
    }

    override fun onProgress(page: Int) {
        analytics.logEventWithParams("bDeclineOffer", QueryParams.withParams(mutableMapOf(), Pair("count_offer", page.toString())))
    }

    override fun onPermissionResult(permissions: Array<String>, grantResults: IntArray, screen: String) {
        // Only the first permission and result are reported. An empty permission array gives "?",
        // and "yes" needs a first result of 0, PackageManager.PERMISSION_GRANTED; an empty result
        // array gives "no".
        analytics.logEventWithParams(
            "bPermission",
            QueryParams.withParams(mutableMapOf(), Pair("type", if (permissions.isNotEmpty()) permissions[0] else "?"), Pair("button", if (grantResults.isNotEmpty() && grantResults[0] == 0) "yes" else "no"), Pair("name", screen))
        )
    }

    override fun onStatusChanged(result: Status?) {
        // The only writer of status; it must run before events that depend on isActiveOrder, or
        // they see the previous order or none.
        status = result
    }

    override fun onSpecifyClicked() {
        if (isActiveOrder) {
            analytics.logEvent("bSpecifyProfileOk")
        }
    }

    override fun onScreenClosed(screen: String) {
        // onScreenClosed and onScreenOpened share bMapNavigation, told apart by type "out" or
        // "in".
        analytics.logEventWithParams("bMapNavigation", QueryParams.withParams(mutableMapOf(), Pair("type", "out"), Pair("name", screen)))
    }

    override fun onScreenOpened(screen: String) {
        analytics.logEventWithParams("bMapNavigation", QueryParams.withParams(mutableMapOf(), Pair("type", "in"), Pair("name", screen)))
    }

    override fun onStop() {
        analytics.logEvent("bAddTimeCancelOrder")
    }

    override fun trackPay2Driver(payData: Pay2Driver?) {
        // With button text "x", "x", "", "x", wSberbankPaymentButton is logged twice, since only a
        // null or empty text re-arms the flag.
        val sum = payData?.buttonText
        if (!sum.isNullOrEmpty()) {
            if (sberbankButtonShown) {
                analytics.logEvent("wSberbankPaymentButton")
                sberbankButtonShown = false
            }
        } else {
            sberbankButtonShown = true
        }
    }

    override fun onRefreshed() {
        analytics.logEvent("bSbUssd")
    }

    override fun onCountChanged(favorite: Boolean, sum: Int, isRepeat: Boolean) {
        // A missing status id, status code or key becomes an empty string; count_offer is sum and
        // st_auction follows isRepeat.
        val params = mutableMapOf(
            "o_id" to (status?.id?.toString() ?: ""),
            "st" to (status?.statusCode ?: ""),
            "id" to (orderKeyValue?.key ?: ""),
            "count_offer" to sum.toString(),
            "st_auction" to (if (isRepeat) "1" else "0")
        )
        // With favorite set, value is the price as text ("null" when no price is held), and
        // currency falls back to "RUB".
        if (favorite) {
            params["value"] = (status?.totalPrice).toString()
        }
        if (favorite) {
            params["currency"] = status?.currency ?: "RUB"
        }
        analytics.logEventWithParams("cOrderCancel", params)
    }
    
    override fun onStart() {
        if (isActiveOrder) {
            analytics.logEvent("bOrderShare")
        } else {
            analytics.logEvent("bODetailsShare")
        }
    }
}
