/*
 * Sends one USER_INFO event describing the login: debug info, location id, phone id, VPN and GPS
 * state, mcc, locale override, network type and operator name, plus a test-group flag. The last
 * tracked phone id and location are remembered so that repeated calls for the same pair log
 * nothing.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.RideInfoHelper
import android.content.Context
import android.telephony.TelephonyManager
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import com.priravik.priravik.struct.User
import debug.DebugManager

class UserInfoTracker(
    private val analytics: AnalyticsSink,
    private val debugManager: DebugManager
) : UserLoginTracker {

    /**
     * Together with hasTracked, these fields hold the last logged phone id and user. They are
     * updated before the event is built.
     */
    private var lastUser: User? = null
    private var lastUserId: Long? = null
    private var hasTracked = false

    override fun trackUserLogin(context: Context, user: User?, idPhone: Long?, isTestGroup: Boolean?) {
        // Only idPhone and the location id are compared, so changes to other user fields do not
        // trigger logging. For example, repeating idPhone 42 with location 7 is skipped, while a
        // change to location 8 logs again. Null on both sides counts as equal.
        if (hasTracked && idPhone == lastUserId && user?.location?.id == lastUser?.location?.id) return
        lastUser = user
        lastUserId = idPhone
        hasTracked = true

        val params = mutableMapOf<String, String>()
        val debugInfo = context?.let {
            AppUtils.getDebugInfo(it, debugManager)
        }?.toString() ?: ""
        if (debugInfo.isNotEmpty()) {
            params["user"] = debugInfo
        }
        // A negative or missing location id becomes "0".
        params["id_base"] = (user?.location?.id?.coerceAtLeast(0) ?: 0).toString()
        // A missing phone id becomes an empty string.
        params["id_phone"] = idPhone?.toString() ?: ""
        params["vpn"] = if (AppUtils.isVpnConnected(context)) "1" else "0"
        params["mcc"] = (context?.let { DeviceIdProvider(it, debugManager).mcc } ?: "").toString()
        params["lang_locale"] = LanguageHandler.instance.overrideLocale?.serverCode ?: ""
        // net_type falls back to "". The net_name key that follows is added only when a
        // TelephonyManager exists and reports a non-empty operator name, so that key may be
        // absent.
        params["net_type"] = context?.let { RideInfoHelper.getNetworkType(it) } ?: ""
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.takeIf { !it.networkOperatorName.isNullOrEmpty() }
            ?.let { params["net_name"] = it.networkOperatorName ?: "" }
        params["gps"] = if (AppUtils.isLocationEnabled(context)) "1" else "0"
        // A null isTestGroup counts as "0".
        params["employee"] = if (isTestGroup == true) "1" else "0"
        analytics.logEventWithParams("USER_INFO", params)
    }
}
