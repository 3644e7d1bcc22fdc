/*
 * Turns push messages into sink events: sNotification for receipt, wNotification for display and
 * bNotification for a press. Each event carries the message id, type code and channel name. The
 * listener callbacks feed trackShown and trackButton, so a pushed message is reported as displayed
 * rather than received. Display events add image, nm, showtype and ttl details taken from the
 * message params.
 */
package app.analytics3

import analytics2.AnalyticsSink
import android.content.Intent
import analytics2.QueryParams
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage

/**
 * Push analytics; as the PushListener it reports a push shown in the notification bar like
 * trackShown, and a tapped notification (the launch intent carries the message under
 * "extraNotificationClick", as NotificationCenter builds it) like a button press with no button.
 */
class PushAnalyticsImpl(private val analytics: AnalyticsSink) : PushAnalytics, PushListener {

    override fun onPushReceived(message: PushMessage?) {
        message?.let(::trackShown)
    }

    override fun onPushClicked(intent: Intent?) {
        // If reading the extra throws, runCatching turns the failure into null, so nothing is
        // logged. A null intent or a missing extra also gives null.
        val message = runCatching { intent?.getParcelableExtra<PushMessage>("extraNotificationClick") }.getOrNull()
        message?.let { trackButton(it, null) }
    }

    override fun trackReceived(msg: PushMessage) {
        // Inbox is 0 when the params or their inbox value are missing.
        val isInbox = msg.params?.inbox ?: 0
        analytics.logEventWithParams("sNotification", QueryParams.withParams(LinkedHashMap(),
                "id" to msg.messageId,
                "code" to msg.messageType,
                "channel" to msg.channel.name,
                "inbox" to isInbox.toString()))
    }

    override fun trackShown(msg: PushMessage) {
        // A missing showType, nm or ttl is logged as Int.MAX_VALUE (2147483647), not as an empty
        // value.
        val showType = msg.params?.showType ?: Int.MAX_VALUE
        val header = msg.params?.customHeader
        // Image is true when the custom header has a non-empty image URL or icon URL. A missing
        // header or params gives false.
        val showImage = !header?.imageUrl.isNullOrEmpty() || !header?.iconUrl.isNullOrEmpty()
        val nm = msg.params?.nm ?: Int.MAX_VALUE
        val ttl = msg.params?.ttl ?: Int.MAX_VALUE

        analytics.logEventWithParams("wNotification", QueryParams.withParams(LinkedHashMap(),
                "id" to msg.messageId,
                "code" to msg.messageType,
                "img" to showImage.toString(),
                "nm" to nm.toString(),
                "showtype" to showType.toString(),
                "ttl" to ttl.toString(),
                "channel" to msg.channel.name))
    }

    override fun trackButton(msg: PushMessage, btn: DialogButton?) {
        // A null button, as passed by onPushClicked, leaves the button param null.
        val button = btn?.name
        analytics.logEventWithParams("bNotification", QueryParams.withParams(LinkedHashMap(),
                "button" to button,
                "id" to msg.messageId,
                "code" to msg.messageType,
                "channel" to msg.channel.name))
    }
}
