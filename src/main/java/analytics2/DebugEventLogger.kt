/*
 * Debug analytics sink that records events only while the EVENTS debug value is true. Each
 * accepted event is appended to an in-memory list and the whole list is re-rendered into
 * GlobalStringHolder.value. The same list also drives a single replaceable notification that lists
 * the most recent events, and non-empty event names are written to logcat. The logEvent and
 * logEventParam overloads funnel into logEventWithParams, so filtering and recording happen in one
 * place.
 */
package analytics2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.priravik.base.R
import com.priravik.priravik.feature.analytics.ui.AnalyticsActivity
import com.priravik.priravik.feature.core.GlobalStringHolder
import app.ui2.NotificationHelper
import app.ui2.PendingIntentUtils
import debug.DebugKey
import debug.DebugManager
import java.nio.CharBuffer
import java.util.LinkedHashMap
import java.util.Vector
import timber.log.Timber

/**
 * [AnalyticsSink] для дебага – при включённом флаге пишет все приходящие события в [Logger] с тегом
 * "AnalyticsEvents", показывает уведомление и накапливает события, которые можно получить через [getEvents].
 */
class DebugEventLogger(
        private val context: Context,
        private val debugManager: DebugManager
) : AnalyticsSink {
    /**
     * Holds every accepted event in arrival order, and the numbers shown in the text and in the
     * notification are positions in this list; writes from logEventWithParams go under this list's
     * own lock.
     */
    private val loggedEvents: MutableList<Pair<String, Map<String, String>?>> = Vector()

    /**
     * Recorded with a null map, so the event shows no parameter count anywhere.
     */
    override fun logEvent(name: String) {
        logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, value: String?) {
        // A null value becomes an empty string, which the logcat line below skips.
        logEventWithParams(name, mapOf(paramName to (value ?: "")))
    }

    override fun logEventWithParams(name: String, mapWithNulls: Map<String, String?>?) {
        val map = mapWithNulls?.withoutNullValues()
        // A null or false debug value means the event is neither stored, notified nor logged.
        if (debugManager.getValue(DebugKey.EVENTS) == true) {
            val event = Pair.create(name, map)
            // Appending and re-rendering share one lock, so the held text always includes the
            // event just added; the whole list is rendered from index 0 with parameters each time.
            synchronized(loggedEvents) {
                loggedEvents.add(event)
                GlobalStringHolder.value = formatEvents(0, loggedEvents, true)
            }
            // Rebuilt after every accepted event, so the notification always reflects the latest
            // list size.
            showNotification()

            // An event with an empty name is still stored and notified but never reaches logcat.
            if (name.isNotEmpty()) {
                var paramsText: String? = null
                map?.let {
                    // Entries with an empty key or value are dropped here, and the remaining ones
                    // keep the map's iteration order.
                    val params = LinkedHashMap<String, String>()
                    for ((key, value) in it) {
                        if (key.isNotEmpty() && value.isNotEmpty()) {
                            params[key] = value
                        }
                    }
                    if (params.isNotEmpty()) {
                        // For example, name "open" with {a:"1", b:""} logs "open [a:1]"; if no
                        // pair survives, paramsText stays null and the line reads "open [null]".
                        paramsText =
                                params.entries
                                        .map {
                                            val (key, value) = it
                                            "$key:$value"
                                        }
                                        .joinToString(" | ")
                    }
                }
                Timber.tag("AnalyticsEvents").i("$name [$paramsText]")
            }
        }
    }

    /**
     * Returns the backing list itself, so callers see later additions.
     */
    fun getEvents(): List<Pair<String, Map<String, String>?>> = loggedEvents

    /**
     * Renders one "index: name" line per event. With withParams set and a non-empty map, each
     * parameter goes on its own line, indented by (digits of index + 2) * 2 spaces; index 7 gives
     * 6 spaces and index 12 gives 8. Otherwise only the parameter count is appended, as in "3:
     * open [2]".
     */
    private fun formatEvents(
            firstLogEventIndex: Int,
            events: List<Pair<String, Map<String, String>?>>,
            withParams: Boolean
    ): String {
        val builder = StringBuilder()
        var index = firstLogEventIndex
        for (event in events) {
            builder.append(index)
            builder.append(": ")
            builder.append(event.first)
            if (withParams && event.second?.isNotEmpty() == true) {
                builder.append("\n")
                for ((key, value) in event.second!!) {
                    builder.append(
                            "${CharBuffer.allocate((index.toString().length + 2) * 2).toString().replace('\u0000', ' ')}$key: $value\n"
                    )
                }
            } else {
                if (event.second?.isNotEmpty() == true) {
                    builder.append(" [" + event.second?.size.toString() + "]")
                }
                builder.append("\n")
            }
            // Numbers advance once per event, so with a start of 0 they match list positions.
            index++
        }
        return builder.toString()
    }

    private fun showNotification() {
        // Uses notification channel "10".
        val builder = NotificationCompat.Builder(context, "10")

        // Renders "name [count]", with a trailing space when there are no parameters, or "-" for a
        // missing event, which is what lastOrNull yields on an empty list.
        val formatEvent = { event: Pair<String, Map<String, String>?>? ->
            event?.let {
                "${it.first} ${if (it.second?.isNotEmpty() == true) "[" + it.second?.size + "]" else ""}"
            }
                    ?: "-"
        }
        val inboxStyle = NotificationCompat.InboxStyle()
        val size = loggedEvents.size
        // Only the last six events are listed, numbered by their position in the whole list
        loggedEvents.takeLast(6).forEachIndexed { i, it ->
            inboxStyle.addLine("${size - minOf(size, 6) + i}: ${formatEvent(it)}")
        }
        inboxStyle.setBigContentTitle("События аналитики")
        builder.setContentTitle("События аналитики")
        // The collapsed text shows only the newest event, numbered size - 1.
        builder.setContentText("${size - 1}: ${formatEvent(loggedEvents.lastOrNull())}")

        // A tap opens AnalyticsActivity; REORDER_TO_FRONT brings an existing instance forward, and
        // FLAG_UPDATE_CURRENT reuses the request-code-0 intent rather than creating another.
        builder.setContentIntent(
                PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, AnalyticsActivity::class.java)
                                .addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                ),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentUtils.getImmutableFlag()
                )
        )
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setStyle(inboxStyle)
        builder.setColor(ContextCompat.getColor(context, R.color.Accent))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // The notification stays after it is tapped.
        builder.setAutoCancel(false)
        val notification = builder.build()
        // The fixed id makes each call replace the previous notification instead of stacking new
        // ones.
        NotificationHelper.showNotification(context, 10611071, notification)
    }

    companion object
}
