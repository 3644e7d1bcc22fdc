/*
 * Forwards events to Firebase Analytics once a special "initAnalytics" event has created the
 * instance and its app instance id has arrived. Until then, every other event is turned into a
 * Bundle and queued in pendingEvents. After initialization, each event first flushes the queue and
 * is then sent, so arrival order is kept. "USER_INFO" events also copy their parameters into user
 * properties, and nearly every SDK call is wrapped so failures are silently dropped.
 */
package analytics2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import cache.UserPreferencesCache
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import debug.DebugManager
import java.util.UUID
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [AnalyticsSink] для Firebase.
 */
class FirebaseEventLogger(
        private val context: Context,
        private val debugManager: DebugManager,
        private val userPreferencesCache: UserPreferencesCache
) : AnalyticsSink {
    /**
     * Set only by onInitComplete and never cleared; once true, events bypass the queue.
     */
    private var initialized = AtomicBoolean(false)
    private val pendingEvents: MutableList<PendingEvent> = Vector()
    /**
     * Stays null until "initAnalytics" runs, and while it is null, sendEvent does nothing.
     */
    private var firebase: FirebaseAnalytics? = null

    private fun queuePendingEvent(name: String, params: Bundle) {
        // The queue is guarded by its own lock, the same one flushPendingEvents uses.
        synchronized(pendingEvents) { runCatching { pendingEvents.add(PendingEvent(name, params)) } }
    }

    private fun sendEvent(name: String, params: Bundle?) {
        // Empty names are never sent, and exceptions from the SDK are swallowed.
        runCatching { if (name.isNotEmpty()) firebase?.logEvent(name, params) }
    }

    private fun flushPendingEvents() {
        // Holding the lock during the flush makes concurrent queue or flush calls wait, so each
        // queued event is sent once, in order, before the list is cleared.
        synchronized(pendingEvents) {
            if (pendingEvents.isNotEmpty()) {
                pendingEvents.forEach { sendEvent(it.name, it.params) }
                pendingEvents.clear()
            }
        }
    }

    private fun onInitComplete(task: Task<*>) {
        // Initialization counts as done only when the task succeeded with a non-empty CharSequence
        // result; otherwise events keep queueing.
        if (task.isSuccessful && (task.result as? CharSequence)?.isNotEmpty() == true) {
            initialized.set(true)
            flushPendingEvents()
        }
    }

    override fun logEvent(name: String) {
        logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, value: String?) {
        logEventWithParams(name, mapOf(paramName to (value ?: "")))
    }

    override fun logEventWithParams(name: String, mapWithNulls: Map<String, String?>?) {
        val map = mapWithNulls?.withoutNullValues()
        // Empty keys and values are skipped. "REVENUE" becomes a double under "value", and is
        // dropped if it does not parse. "CURRENCY" becomes "currency". For example,
        // {REVENUE:"12.5", CURRENCY:"USD", plan:"pro"} yields value=12.5, currency=USD, plan=pro.
        val bundle = Bundle()
        map?.let {
            for ((key, value) in it) {
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    when (key) {
                        "REVENUE" -> value.toDoubleOrNull()?.let { bundle.putDouble("value", it) }
                        "CURRENCY" -> bundle.putString("currency", value)
                        else -> bundle.putString(key, value)
                    }
                }
            }
        }
        runCatching {
            // "initAnalytics" is never sent as an event; it only builds the instance.
            if (name != "initAnalytics") {
                if (initialized.get()) {
                    // Queued events go out before the current one.
                    flushPendingEvents()
                    sendEvent(name, bundle)
                    if (name == "USER_INFO") {
                        // Property names are cut to 24 characters and values to 36; a double such
                        // as "value" has no string form here, so getString gives null for it.
                        for (key in bundle.keySet()) {
                            firebase?.setUserProperty(key.take(24), bundle.getString(key)?.take(36))
                        }
                        // When the event has no "id_base", "city_id" is set to "0".
                        firebase?.setUserProperty("city_id", bundle.getString("id_base") ?: "0")
                    }
                } else queuePendingEvent(name, bundle)
            } else {
                // Becomes null if getInstance throws; a repeated "initAnalytics" replaces the
                // instance.
                firebase =
                        runCatching {
                                    FirebaseAnalytics.getInstance(context).apply {
                                        // A failure while setting properties does not stop the
                                        // instance from being assigned or the instance-id request
                                        // from being made.
                                        runCatching {
                                            val deviceIdProvider = DeviceIdProvider(context, debugManager)
                                            setUserProperty("mcc", deviceIdProvider.getMcc() ?: "")
                                            setUserProperty(
                                                    "id_phone",
                                                    (userPreferencesCache.getUser().idPhone ?: 0L).toString()
                                            )
                                            val debugInfo = AppUtils.getDebugInfo(context, debugManager)
                                            // "user" is set only when the debug info is non-empty.
                                            if (!debugInfo.isNullOrEmpty()) {
                                                setUserProperty("user", debugInfo)
                                            }

                                            setUserProperty(
                                                    "net_type",
                                                    RideInfoHelper.getNetworkType(context)
                                            )
                                            setUserProperty(
                                                    "lang",
                                                    LanguageHandler.getInstance().getOverride()?.languageCode ?: ""
                                            )
                                            setUserProperty(
                                                    "lang_locale",
                                                    LanguageHandler.getInstance().getOverride()?.serverCode ?: ""
                                            )
                                            setUserProperty(
                                                    "gps",
                                                    if (AppUtils.isLocationEnabled(context)) "1" else "0"
                                            )

                                            // Falls back to a new random UUID on each
                                            // initialization when the debug info is null or empty.
                                            val token =
                                                    AppUtils.getDebugInfo(context, debugManager)?.takeIf { it.isNotEmpty() }
                                                            ?: UUID.randomUUID().toString()
                                            setUserId(token)
                                        }

                                        // The completion callback decides whether queued events
                                        // may be released.
                                        getAppInstanceId().addOnCompleteListener { onInitComplete(it) }
                                    }
                                }
                                .getOrNull()
            }
        }
    }

    data class PendingEvent(val name: String, val params: Bundle?)
}
