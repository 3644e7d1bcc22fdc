// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ir.dorravo.di.Context_Provider
import ir.dorravo.internal.utils.common.di.Provider

/** The current connection. */
sealed class NetworkType(val name: String) {
    class Wifi(val bssid: String?) : NetworkType("wifi")
    class Mobile(
        val dataNetwork: String?,
        val generation: String?,
        val mnc: String?,
        val mcc: String?,
        val cid: Int?,
        val lac: Int?
    ) : NetworkType("cellular")
    object Unknown : NetworkType("unknown")
    object NotConnected : NetworkType("none")
}

class NetworkInfoHelper(private val context: Context) {
    @get:JvmName("currentNetworkType")
    val networkType: NetworkType get() = getNetworkType()

    fun getNetworkType(): NetworkType = runCatching {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NotConnected
        when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.Wifi(null)
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.Mobile(null, null, null, null, null, null)
            else -> NetworkType.Unknown
        }
    }.getOrDefault(NetworkType.Unknown)
}

object NetworkInfoHelper_Provider : Provider<NetworkInfoHelper> {
    private val instance by lazy { NetworkInfoHelper(Context_Provider.get()) }
    override fun get() = instance
}

/** Location of the device for the location stamp (none without a fix the SDK may read). */
class GeoUtils {
    class AddressInfo(val countryCode: String?, val adminArea: String?, val locality: String?) {
        fun toMap(): Map<String, Any?> = mapOf("countryCode" to countryCode, "adminArea" to adminArea, "locality" to locality)
    }

    class LocationInfo(val latitude: Double, val longitude: Double, val addressInfo: AddressInfo?)

    fun getLocationInfo(): LocationInfo? = null
}

/** SIM facts for the sim stamp. */
class SimInfoHelper(private val context: Context) {
    private val telephony get() = context.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager

    fun getIMSI(): String? = null
    fun getSubscriberId(): String? = null
    fun getActiveSubscriptionInfoCountMax(): Int? = null
    fun getCarrier(): String? = runCatching { telephony?.networkOperatorName }.getOrNull()
}
