/*
 * Builds compact analytics parameters from a ride status, its tariff and an order.
 * buildTrackingParams combines rideState, pointCount, commentState and tariffOptionState into a
 * map of short keys. It leaves out any key whose helper returns -1, the shared marker for missing
 * input, and adds "up" when getAvailableOptionIds contains version. Available options come from
 * the tariff itself, or for the brand picked by AppUtils.isPriravikBrand from a carrier chosen by
 * findCarrier, and are merged with the ride's selected options. Separate helpers bucket list
 * sizes, read the network type and take a referral id from an intent.
 */
package analytics2

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Status
import app.ui2.AppUtils

object RideInfoHelper {
    /**
     * This option id is what buildTrackingParams looks for in the available option ids to set
     * "up".
     */
    private var version = 274

    private fun Tariff?.carriers(): List<Carrier>? = this?.carriers

    /**
     * Returns -1 when the tariff is null or has no id.
     */
    private fun Tariff?.tariffId(): Int = this?.id ?: -1

    private fun Carrier.carrierId(): Int? = id

    private fun Carrier.carrierDefault(): Int? = primary

    private fun Carrier.carrierOptions(): List<Option>? = options

    private fun Tariff.tariffOptions(): List<Option>? = options

    // Copy of the carrier with the ride's id, else of the default one, else of the first one
    private fun findCarrier(tariff: Tariff?, rideCarrierId: Int): Carrier? {
        val carriers = tariff?.carriers()

        // -1 means the ride has no carrier id, so the id search is skipped and the
        // default-or-first fallback decides.
        if (rideCarrierId != -1 && carriers != null) {
            for (carrier in carriers) {
                if (carrier.carrierId() == rideCarrierId) {
                    return carrier.copy()
                }
            }
        }

        if (carriers != null) {
            for (carrier in carriers) {
                // Only a primary value of exactly 1 marks the default carrier.
                if (carrier.carrierDefault() == 1) {
                    return carrier.copy()
                }
            }
        }

        if (carriers != null && carriers.isNotEmpty()) {
            return carriers[0].copy()
        }

        return null
    }

    fun substringAfterLastDot(screen: String?): String? = screen?.substringAfterLast(".")

    /**
     * Counts the items that pass predicate and returns a bucket label. For example, 5 items give
     * "2" and 100 or more give "5". A null list, an empty list or a list with every item filtered
     * out gives null, so there is no bucket for zero.
     */
    fun <T> sizeBucket(items: List<T>?, predicate: (T) -> Boolean = { true }): String? {
        if (items == null) {
            return null
        }

        val filtered = items.filter(predicate)
        if (filtered.isEmpty()) {
            return null
        }

        val size = filtered.size
        return when {
            size in 1..2 -> "1"
            size in 3..9 -> "2"
            size in 10..29 -> "3"
            size in 30..99 -> "4"
            else -> "5"
        }
    }

    fun version(): Int = version

    /**
     * Reports "WIFI" only for a connected Wi-Fi active network. Otherwise it reports the phone
     * radio type, not the current connection, and unknown types map to "NONE". A null context or a
     * missing manager gives null, and any exception also ends as null through runCatching.
     */
    fun getNetworkType(context: Context?): String? {
        return runCatching {
            var result: String? = null

            if (context != null) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

                if (cm != null) {
                    val activeNetwork = cm.activeNetworkInfo
                    if (activeNetwork != null &&
                        activeNetwork.isConnected &&
                        activeNetwork.type == ConnectivityManager.TYPE_WIFI
                    ) {
                        result = "WIFI"
                    } else {
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        if (tm != null) {
                            result = when (tm.phoneType) {
                                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                                TelephonyManager.PHONE_TYPE_NONE -> "NONE"
                                TelephonyManager.PHONE_TYPE_SIP -> "SIP"
                                else -> "NONE"
                            }
                        }
                    }
                }
            }

            result
        }.getOrNull()
    }

    /**
     * The first non-null value wins, in this order: extra refOrgId, extra client_id, query
     * refOrgId, query client_id. getQueryParameter throws on non-hierarchical URIs, and
     * runCatching turns that into null.
     */
    fun getReferralId(intent: Intent?): String? {
        return runCatching {
            intent?.extras?.getString("refOrgId")
                ?: intent?.extras?.getString("client_id")
                ?: intent?.data?.getQueryParameter("refOrgId")
                ?: intent?.data?.getQueryParameter("client_id")
        }.getOrNull()
    }

    /**
     * Example: an unfinished ride with 3 route points, no comments and a null tariff gives st=1,
     * m=3 and com=0. "op" is left out because tariffOptionState needs a tariff.
     */
    fun buildTrackingParams(ride: Status?, tariff: Tariff?): Map<String, String> {
        val query = hashMapOf<String, String>()

        val state = rideState(ride)
        if (state != -1) {
            query["st"] = state.toString()
        }

        val mult = pointCount(ride)
        if (mult != -1) {
            query["m"] = mult.toString()
        }

        val com = commentState(ride)
        if (com != -1) {
            query["com"] = com.toString()
        }

        val options = tariffOptionState(ride, tariff)
        if (options != -1) {
            query["op"] = options.toString()
        }

        if (getAvailableOptionIds(ride, tariff).contains(version)) {
            query["up"] = "1"
        }

        return query
    }

    fun rideState(ride: Status?): Int {
        return if (ride != null) {
            // 0 means finished and 1 means still in progress.
            if (ride.isFinished) 0 else 1
        } else {
            -1
        }
    }

    fun pointCount(ride: Status?): Int {
        val size = ride?.routePoints?.size

        // An empty route list gives 0, while a null ride or null list gives -1.
        return size ?: -1
    }

    fun getFilledOptionIds(order: Order?): List<Int> {
        val options = arrayListOf<Int>()

        if (order != null) {
            val orderOptions = order.options
            if (orderOptions != null) {
                for (o in orderOptions) {
                    if (!o.value.isNullOrBlank()) {
                        options.add(o.id)
                    }
                }
            }
        }

        return options
    }

    fun getAvailableOptionIds(ride: Status?, tariff: Tariff?): List<Int> {
        val options = arrayListOf<Int>()

        if (ride != null) {
            // Ride-specific options come from the tariff's own list, or for that brand from the
            // ride's carrier.
            val tariffOptions = if (tariff != null) {
                if (!AppUtils.isPriravikBrand()) {
                    tariff.tariffOptions()
                } else {
                    // A null ride carrier id is passed as -1, so findCarrier falls back to the
                    // default or the first carrier.
                    val selectedCarrier = findCarrier(tariff, ride.carrierId ?: -1)
                    selectedCarrier?.carrierOptions()
                }
            } else {
                null
            }

            var merged = AppUtils.mergeOptions(tariffOptions, ride.selectedOptions(), true)
            if (merged != null) {
                merged = AppUtils.mergeOptions(merged, ride.selectedOptions(), true)!!
                // Only options with a non-blank value are collected. If mergeOptions gives null,
                // the list stays empty.
                for (o in merged) {
                    if (!o.value.isNullOrBlank()) {
                        options.add(o.id)
                    }
                }
            }
        }

        return options
    }

    fun getTariffIds(order: Order?): List<Int> {
        val tariffs = arrayListOf<Int>()

        // Each tariff without an id adds -1, so the result can hold -1 entries.
        order?.tariffs?.let { tariffList -> tariffs.addAll(tariffList.map { it.tariffId() }) }

        return tariffs
    }

    fun remarkState(order: Order?): Int {
        // 0 for a null or empty comment, 1 otherwise, and -1 without an order.
        return order?.let { if (it.comment.isNullOrEmpty()) 0 else 1 } ?: -1
    }

    fun commentState(ride: Status?): Int {
        return ride?.let {
            // Either comment being non-empty gives 1.
            if (it.comment.isNullOrEmpty() && it.otherComment.isNullOrEmpty()) 0 else 1
        } ?: -1
    }

    fun optionState(order: Order?): Int {
        return order?.let { blankOptionState(it.options) } ?: -1
    }

    fun tariffOptionState(ride: Status?, tariff: Tariff?): Int {
        return if (ride != null && tariff != null) {
            // Unlike getAvailableOptionIds, this always uses the tariff's own options, even for
            // the carrier-based brand.
            blankOptionState(AppUtils.mergeOptions(tariff.tariffOptions(), ride.selectedOptions(), true))
        } else {
            -1
        }
    }

    /**
     * Gives -1 for a null list, 0 when every option is blank or the list is empty, and 1 when any
     * option has a value.
     */
    private fun blankOptionState(options: List<Option>?): Int {
        return options?.let { if (it.any { option -> !option.value.isNullOrBlank() }) 1 else 0 } ?: -1
    }
}
