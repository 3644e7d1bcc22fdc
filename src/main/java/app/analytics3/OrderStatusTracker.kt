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
                val prevStatus = statuses.find { it.n() == curStatus.n() }

                // Only a changed value of o() for an order already seen logs an event; new orders
                // only seed the snapshot.
                if (prevStatus != null && prevStatus.o() != curStatus.o()) {
                    when {
                        curStatus.o() == "DRIVER_SET" || curStatus.o() == "DRIVER_SET_PRE" -> {
                            // A missing j0() or e() means no waiting time, and delivery time is
                            // then zero.
                            val waitingTime = curStatus.j0()?.e() ?: 0
                            // a0() is scaled by 1000 to match the unit of e(); e.g. a0()=600 and
                            // e()=420000 give 180000.
                            val deliveryTime = if (waitingTime != 0L) 1000 * curStatus.a0() - waitingTime else 0

                            val promisedMinutes = curStatus.j0()?.c() ?: 0
                            // Whole minutes; more than 30 extra seconds, or any time under a minute, counts as one more
                            val deliveryMinutes = ((deliveryTime / 1000) / 60) + if ((deliveryTime / 1000) % 60 > 30 || (deliveryTime / 1000) / 60 == 0L && (deliveryTime / 1000) % 60 > 0) 1 else 0

                            // time_driver is sent only when the rounded minutes exceed c(); e.g.
                            // 180000 gives 3 minutes, so a promise of 5 sends null.
                            analytics.logEventWithParams(
                                "sDriverAssigned",
                                QueryParams.withParams(
                                    LinkedHashMap(),
                                    "time_driver" to if (deliveryMinutes > promisedMinutes) deliveryMinutes.toString() else null,
                                    "oid" to curStatus.n().toString()
                                )
                            )
                        }
                        // The first matching branch wins, so a driver-set code outranks these
                        // flags.
                        curStatus.t() -> {
                            analytics.logEventWithParams(
                                "sDriverArrived",
                                QueryParams.withParams(LinkedHashMap(), "oid" to curStatus.n().toString())
                            )
                        }
                        curStatus.Y0() -> {
                            analytics.logEventWithParams(
                                "sDriverOnWay",
                                QueryParams.withParams(LinkedHashMap(), "oid" to curStatus.n().toString())
                            )
                        }
                        curStatus.T() -> {
                            analytics.logEventWithParams(
                                "sOrder",
                                QueryParams.withParams(
                                    LinkedHashMap(),
                                    "marks" to curStatus.H0().size.toString(),
                                    "oid" to curStatus.n().toString()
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
