/*
 * Sends a small set of app analytics events to the attribution SDK, but only for certain build
 * flavors. logEvent and logEventParam both pass through logEventWithParams, which drops null
 * parameter values and checks two gates: the company-app check and isTrackedEvent. It then maps
 * the event name to the current flavor's token list and sends each non-empty token. Creating the
 * tracker starts the SDK, and failures at start or on any send are swallowed.
 */
package analytics2

import android.content.Context
import app.buildconfig.BuildConfig
import ir.dorravo.Metrix
import java.util.Locale
import app.ui2.AppUtils

class MetrixTracker(private val context: Context) : AnalyticsSink {
    init {
        // The attribution SDK starts with its first tracker; events logged before are queued.
        runCatching { ir.dorravo.MetrixSdk.start(context) }
    }

    /**
     * The flavor is lowercased with Locale.ROOT, so the comparisons below give the same result on
     * every device locale.
     */
    private fun getFlavorName(): String =
        BuildConfig.get().flavor.lowercase(Locale.ROOT)

    private fun resolveEvents(eventName: String): List<String> {
        val flavor = getFlavorName()
        // The literals are lowercased too, because a mixed-case literal could never equal the
        // lowercased flavor.
        val isCompanyApp = flavor == "maximCafe".lowercase(Locale.ROOT) ||
                flavor == "maximMyket".lowercase(Locale.ROOT)

        if (isCompanyApp) {
            return when (eventName) {
                "sOrderCancel" -> listOf("xpryh")
                "sLoginReady" -> listOf("innvd", "otmnl")
                "bOrder" -> listOf("sryyd")
                else -> emptyList()
            }
        }

        return if (flavor == "maximFa".lowercase(Locale.ROOT)) {
            when (eventName) {
                "sOrderCancel" -> listOf("qukat")
                "sLoginReady" -> listOf("djtss")
                "bOrder" -> listOf("sjbpy")
                else -> emptyList()
            }
        } else {
            // Any other flavor maps every event to an empty list, so nothing is sent.
            emptyList()
        }
    }

    /**
     * sOrderCancel counts only when its "id" parameter is not "100". With null params, params?.get
     * gives null, which is not "100", so the event is still tracked.
     */
    private fun isTrackedEvent(name: String, params: Map<String, String>?): Boolean {
        return when (name) {
            "bOrder", "sLoginReady" -> true
            "sOrderCancel" -> params?.get(
                "id"
            ) != "100"
            else -> false
        }
    }

    override fun logEvent(name: String) {
        logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, value: String?) {
        // A null value becomes an empty string, so the key survives the null-value filtering in
        // logEventWithParams.
        logEventWithParams(name, mapOf(paramName to (value ?: "")))
    }

    override fun logEventWithParams(name: String, paramsWithNulls: Map<String, String?>?) {
        val params = paramsWithNulls?.withoutNullValues()
        if (AppUtils.isMaximCompanyApp() && isTrackedEvent(name, params)) {
            val events = resolveEvents(name)
            for (event in events) {
                if (event.isNotEmpty()) {
                    // Each send is caught on its own, so one failing token does not stop the rest.
                    try {
                        Metrix.newEvent(event)
                    } catch (e: Throwable) {
                        // ignore
                    }
                }
            }
        }
    }
}
