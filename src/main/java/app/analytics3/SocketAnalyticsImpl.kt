/*
 * Reports websocket connect, message, error and disconnect events as one statusSocket event with a
 * status field, and only while remote config switches this on. The switch is read again from the
 * cached config on every call, so a config update takes effect without rebuilding this object.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.WebSocketMessageContract
import com.priravik.tools.remoteconfig.RemoteConfigManager

class SocketAnalyticsImpl(
    private val analytics: AnalyticsSink,
    private val remoteConfigManager: RemoteConfigManager
) : SocketAnalytics {

    /**
     * Only the exact string "1" turns logging on. A missing value, any other text, or an exception
     * from the config read counts as off.
     */
    private fun isSocketLoggingEnabled(): Boolean {
        return  runCatching { remoteConfigManager.getCachedString("enabledAnalSocketLogs") }.getOrNull() == "1"
    }

    override fun onConnected() {
        if (isSocketLoggingEnabled()) {
            analytics.logEventWithParams(
                "statusSocket", mapOf(
                    "status" to "connected"
                )
            )
        }
    }

    /**
     * Only the exception's simple class name is sent, for example "SocketTimeoutException", not
     * its message.
     */
    override fun onConnectionError(t: Throwable) {
        if (isSocketLoggingEnabled()) {
            analytics.logEventWithParams(
                "statusSocket", mapOf(
                    "status" to "disconnected with error",
                    "error" to t.javaClass.simpleName
                )
            )
        }
    }

    /**
     * A null message gives an empty guid value.
     */
    override fun onMessage(message: WebSocketMessageContract?) {
        if (isSocketLoggingEnabled()) {
            analytics.logEventWithParams(
                "statusSocket", mapOf(
                    "status" to "message",
                    "guid" to (message?.messageGuid ?: "")
                )
            )
        }
    }

    /**
     * The code is sent as decimal text, and the reason is sent as given.
     */
    override fun onDisconnected(code: Int, reason: String) {
        if (isSocketLoggingEnabled()) {
            analytics.logEventWithParams(
                "statusSocket", mapOf(
                    "status" to "disconnected",
                    "code" to code.toString(),
                    "reason" to reason
                )
            )
        }
    }
}
