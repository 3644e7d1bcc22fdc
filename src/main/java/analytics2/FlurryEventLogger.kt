package analytics2

import app.buildconfig.BuildConfig
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.HashMap
import java.util.Vector

/**
 * [AnalyticsSink] для Flurry.
 */
class FlurryEventLogger : AnalyticsSink {
    /**
     * Events wait here while no Flurry session is active. They are drained only when a later event
     * arrives during an active session.
     */
    private val pendingEvents: MutableList<PendingEvent> = Vector()

    data class PendingEvent(
            val name: String,
            val params: Map<String, String>?
    )

    override fun logEvent(name: String) {
        logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, value: String?) {
        logEventWithParams(name, mapOf(paramName to (value ?: "")))
    }

    /**
     * Routes all three entry points through a session check. If the check throws, it counts as no
     * session, and the event is queued.
     */
    override fun logEventWithParams(name: String, paramsWithNulls: Map<String, String?>?) {
        val params = paramsWithNulls?.withoutNullValues()
        if (runCatching { FlurryAgent.isSessionActive() }.getOrDefault(false)) {
            flushPendingEvents()
            sendEvent(name, params)
        } else {
            queuePendingEvent(name, params)
        }
    }

    private fun queuePendingEvent(name: String, params: Map<String, String>?) {
        synchronized(pendingEvents) { runCatching { pendingEvents.add(PendingEvent(name, params)) } }
    }

    /**
     * Only "initAnalytics" is rejected; the params are not consulted.
     */
    private fun shouldLogEvent(name: String, params: Map<String, String>?): Boolean {
        if (name == "initAnalytics") return false
        return true
    }

    private fun sendEvent(s: String, map: Map<String, String>?) {
        try {
            if (!shouldLogEvent(s, map)) return

            val status =
                    if (map != null) {
                        // Only entries with a non-empty key and value are copied into the map
                        // handed to Flurry.
                        val params = HashMap<String, String>().apply {
                            for ((key, value) in map) {
                                if (key.isNotEmpty() && value.isNotEmpty()) {
                                    put(key.toString(), value.toString())
                                }
                            }

                            // A "USER_INFO" event that carries a "user" parameter also sets the
                            // Flurry user id, and a failure there is ignored.
                            if (s == "USER_INFO") {
                                this["user"]?.let {
                                    try {
                                        FlurryAgent.setUserId(it)
                                    } catch (ignored: Throwable) {
                                    }
                                }
                            }
                        }
                        FlurryAgent.logEvent(s, params)
                    } else {
                        FlurryAgent.logEvent(s)
                    }

            // In debug builds, any status other than recorded is logged by name.
            if (BuildConfig.get().isDebugMode &&
                            status.name != FlurryEventRecordStatus.kFlurryEventRecorded.name
            ) {
                Timber.d("[FlurryError] $s : ${status.name}")
            }
        } catch (it: Throwable) {
            // Errors are printed and reported to Crashlytics, and a failing report is ignored.
            it.printStackTrace()
            try {
                FirebaseCrashlytics.getInstance().recordException(it)
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun flushPendingEvents() {
        // Sends queued events in order under the queue's lock, skipping empty names. A throw from
        // one event does not stop the rest, and the queue is cleared afterwards.
        synchronized(pendingEvents) {
            if (pendingEvents.isNotEmpty()) {
                pendingEvents.forEach {
                    try {
                        if (it.name.isNotEmpty()) sendEvent(it.name, it.params)
                    } catch (t: Throwable) {
                    }
                }
                pendingEvents.clear()
            }
        }
    }
}
