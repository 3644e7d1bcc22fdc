package app.analytics3

import android.content.Context
import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.priravik.struct.status.Status
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Turns status updates into analytics events by comparing each new status with the one last seen
 * for the same order.
 */
class OrderStatusTracker(private val analytics: AnalyticsSink) : StatusListener {

    /**
     * Copy-on-write, so reading this snapshot never fails while another thread replaces the list.
     */
    private val statuses = CopyOnWriteArrayList<Status>()

    override fun showStatusLoading() {
        analytics.logEvent("bNotiAddTime")
    }

    override fun hideStatusLoading() {
        analytics.logEvent("bGoOutPush")
    }

    override fun openStatusScreen(context: Context) {}

    override fun onStatusRefresh() {
        analytics.logEvent("bNotiNoNetOk")
    }

    override fun onStatusClosed() {
        analytics.logEvent("wAlarm")
    }

    override fun onStatusShown(context: Context) {}

    override fun showStatuses(newStatuses: List<Status>?) {
        // Any exception while reading a status is swallowed; the snapshot is then left as it was.
        runCatching {
            newStatuses?.forEach { curStatus ->
                val prevStatus = statuses.find { it.id == curStatus.id }

                // Only a changed status code for an order already seen logs an event; new orders
                // only seed the snapshot.
                if (prevStatus != null && prevStatus.statusCode != curStatus.statusCode) {
                    when {
                        curStatus.statusCode == "DRIVER_SET" || curStatus.statusCode == "DRIVER_SET_PRE" -> {
                            // A missing waiting info or time means no waiting time, and delivery time is
                            // then zero.
                            val waitingTime = curStatus.waitingInfo?.waitingTime ?: 0L
                            // feedTime (seconds) is scaled by 1000 to match waitingTime (ms); e.g. 600
                            // and 420000 give 180000.
                            val deliveryTime = if (waitingTime != 0L) 1000 * curStatus.feedTime - waitingTime else 0L

                            val promisedMinutes = curStatus.waitingInfo?.promisedMinutes ?: 0
                            // Whole minutes; more than 30 extra seconds, or any time under a minute, counts as one more
                            val deliveryMinutes = ((deliveryTime / 1000) / 60) + if ((deliveryTime / 1000) % 60 > 30 || (deliveryTime / 1000) / 60 == 0L && (deliveryTime / 1000) % 60 > 0) 1 else 0

                            // time_driver is sent only when the rounded minutes exceed promisedMinutes; e.g.
                            // 180000 gives 3 minutes, so a promise of 5 sends null.
                            analytics.logEventWithParams(
                                "sDriverAssigned",
                                QueryParams.withParams(
                                    LinkedHashMap(),
                                    "time_driver" to if (deliveryMinutes > promisedMinutes) deliveryMinutes.toString() else null,
                                    "oid" to curStatus.id.toString()
                                )
                            )
                        }
                        // The first matching branch wins, so a driver-set code outranks these
                        // flags.
                        curStatus.isDriverArrived -> {
                            analytics.logEventWithParams(
                                "sDriverArrived",
                                QueryParams.withParams(LinkedHashMap(), "oid" to curStatus.id.toString())
                            )
                        }
                        curStatus.isInDriverRoute -> {
                            analytics.logEventWithParams(
                                "sDriverOnWay",
                                QueryParams.withParams(LinkedHashMap(), "oid" to curStatus.id.toString())
                            )
                        }
                        curStatus.isSearching -> {
                            analytics.logEventWithParams(
                                "sOrder",
                                QueryParams.withParams(
                                    LinkedHashMap(),
                                    "marks" to (curStatus.routePointResponses?.size ?: 0).toString(),
                                    "oid" to curStatus.id.toString()
                                )
                            )
                        }
                    }
                }
            }
            // Replaced only after every comparison, so each update is compared against the
            // previous one; null empties it.
            statuses.clear()
            statuses.addAll(newStatuses.orEmpty())
        }
    }

    override fun clearStatuses() {
        analytics.logEvent("bNotiCancel")
    }

}
