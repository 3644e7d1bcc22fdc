/*
 * Forwards analytics events to the AppsFlyer SDK, but only when the build carries an AppsFlyer key
 * and the event name is on a fixed allow-list. Every sink entry point funnels into
 * logEventWithParams. That method passes params through withoutNullValues and applies the filter.
 * It then either turns USER_INFO into SDK user data, or logs the event with REVENUE and CURRENCY
 * renamed to AppsFlyer's keys. The SDK instance is fetched once at construction.
 */
package analytics2

import android.content.Context
import app.buildconfig.BuildConfig
import app.ui2.AppUtils
import com.appsflyer.AppsFlyerLib
import debug.DebugManager
import java.util.UUID

class AppsFlyerTracker(private val context: Context, private val debugManager: DebugManager
) : AnalyticsSink {
    /**
     * Null when the key is empty or getInstance threw; every use goes through ?. so a missing
     * instance turns each SDK call into a no-op.
     */
    private var appsFlyer: AppsFlyerLib? = null

    init {
        if (BuildConfig.get().appsFlyerKey.isNotEmpty()) {
            appsFlyer = runCatching { AppsFlyerLib.getInstance() }.getOrNull()
        }
    }

    /**
     * Names not listed return false and the event is dropped. sOrderCancel is the one conditional
     * case: it passes unless its "id" param is exactly "100", and with no params at all it passes.
     */
    private fun isAllowedEvent(name: String, params: Map<String, String>?): Boolean {
        return when (name) {
            "pLoginScreenOpen", "sLoginReady",

            "bWhence", "bWhere", "bDeliveryOrder", "sTimePre", "bPay", "bOrderMassage" ->
                true

            "bOrder" ->
                true

            "sOrderCancel" ->
                params?.get("id") != "100"

            "bCode", "bTime", "bTariff" ->
                true

            "sWhereOk", "sWhenceOk", "sPayment", "cTariff" ->
                true

            "USER_INFO" ->
                true

            "first_open_custom" ->
                true
            "session_start_custom" ->
                true

            "bPromoCodeShare", "sReCode" ->
                true

            "bGDriveMenuBtn", "GDriveOpen", "GDriveSearchBtnSearchClk",
            "GDriveProceedClk", "GDriveSearchWhereClk", "GDriveSearchWhenceClk",
            "GDriveSearchOpen", "bGDriveBtn", "GDriveReservGd" ->
                true

            else -> false
        }
    }

    override fun logEvent(name: String) {
        logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, paramValue: String?) {
        logEventWithParams(name, mapOf(Pair(paramName, paramValue ?: "")))
    }

    override fun logEventWithParams(name: String, paramsWithNulls: Map<String, String?>?) {
        val params = paramsWithNulls?.withoutNullValues()
        if (BuildConfig.get().appsFlyerKey.isEmpty() ||
            !isAllowedEvent(name, params)) return

        // USER_INFO is never logged as an event; it only sets additional data and the customer
        // user id, and with null params nothing happens.
        val isUserInfo = name == "USER_INFO"

        val logged = params?.let { list ->
            if (isUserInfo) {
                appsFlyer?.setAdditionalData(HashMap<String, Any>(list))
                // An empty "user" counts as missing, so {"user": ""} takes the fallback; the
                // random UUID is new on every such call.
                list["user"]?.takeIf { it.isNotEmpty() }?.let { userId ->
                    appsFlyer?.setCustomerUserId(userId)
                } ?: run {
                    // Without a user id, fall back to the device id or a random one
                    appsFlyer?.setCustomerUserId(
                        AppUtils.getDebugInfo(context, debugManager)?.takeIf { it.isNotEmpty() }
                            ?: UUID.randomUUID().toString()
                    )
                }
            } else {
                val parameters = HashMap<String, Any?>()
                list.forEach {
                    // Empty values are skipped, so an empty REVENUE or CURRENCY is not sent at
                    // all.
                    if (it.value.isNotEmpty()) {
                        if (it.key == "REVENUE") {
                            // Revenue goes through Double first, so "12.7" becomes 12; a
                            // non-numeric value is left out.
                            it.value.toDoubleOrNull()?.let { revenue -> parameters["af_revenue"] = revenue.toInt() }
                        } else if (it.key == "CURRENCY") {
                            parameters["af_currency"] = it.value
                        } else {
                            parameters[it.key] = it.value
                        }
                    }
                }
                appsFlyer?.logEvent(context, name, parameters)
            }
        }

        // logged is null when params were null, so a parameterless event is still sent, with an
        // empty map.
        if (logged == null && !isUserInfo) {
            appsFlyer?.logEvent(context, name, HashMap())
        }
    }
}
