/*
 * Turns calls from the rest of the SDK into concrete Event objects and passes each to
 * PostOffice.sendEvent. Session-scoped events read the current session id and number from
 * SessionIdProvider, and every event records the network type at creation time. Custom events and
 * global user attributes first pass checkAttributesLimits against the limits in ServerConfig,
 * while revenue, session and system events are sent without that check.
 */
package ir.dorravo.messaging

import android.util.Log
import ir.dorravo.UserConfiguration
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.IdGenerator
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.internal.utils.common.now
import ir.dorravo.messaging.MetrixMessage.DEEPLINK_RE_ATTRIBUTION
import ir.dorravo.messaging.MetrixMessage.FCM_TOKEN
import ir.dorravo.messaging.RevenueCurrency.IRR
import ir.dorravo.messaging.SendPriority.IMMEDIATE
import ir.dorravo.messaging.SendPriority.WHENEVER
import ir.dorravo.session.LastSessionHolder
import ir.dorravo.session.SessionActivity
import ir.dorravo.session.SessionIdProvider
import ir.dorravo.utils.NetworkInfoHelper

/**
 * A general environment for sending event to post office and also fulfilling their parameters
 *
 * It's responsible for gathering data and producing data objects based on received data and develops
 * them in the right format to post office
 */
internal class EventCourier(
    private val postOffice: PostOffice,
    private val sessionIdProvider: SessionIdProvider,
    private val serverConfig : ServerConfig,
    private val userConfiguration: UserConfiguration,
    private val lastSessionHolder: LastSessionHolder,
    private val networkInfoHelper: NetworkInfoHelper,
) {

    /**
     * A null map is handled as empty in both the check and the event, so a custom event with no
     * attributes is always sent; the caller's map becomes partnerParams, and attributes stays
     * empty.
     */
    fun newCustomEvent(name: String, map: Map<String, String>?) {
        if (checkAttributesLimits(map ?: emptyMap())) {
            Mlog.info("Event", "New custom event received", "Slug" to name, "Attributes" to map)
            val event = CustomEvent(
                id = IdGenerator.generateId(),
                sessionId = sessionIdProvider.sessionId,
                sessionNumber = sessionIdProvider.sessionNumber,
                time = now(),
                sendPriority = WHENEVER,
                slug = name,
                partnerParams = map ?: emptyMap(),
                attributes = emptyMap(),
                connectionType = networkInfoHelper.networkType.name
            )
            postOffice.sendEvent(event)
        } else {
            // Over-limit events are dropped rather than trimmed, and the warning goes to both the
            // internal logger and the Android log.
            Mlog.warn(
                "Event",
                "Event attributes exceed the limits. The event will be ignored",
                "EventName" to name
            )
            Log.w(
                "Metrix",
                "Event attributes exceed the Metrix limits. The event will be ignored. Event slug: $name"
            )
        }
    }

    /**
     * Because orderId follows currency with no default, Kotlin callers must use named arguments to
     * omit currency and get IRR; revenue skips the attribute check and is always posted.
     */
    fun newRevenue(
        slug: String,
        d: Double,
        currency: RevenueCurrency = IRR,
        orderId: String?,
    ) {
        Mlog.info(
            "Event", message = "New revenue received",
            "Slug" to slug, "Revenue" to d, "Currency" to currency, "OrderId" to orderId
        )
        postOffice.sendEvent(
            Revenue(
                id = IdGenerator.generateId(),
                sessionId = sessionIdProvider.sessionId,
                sessionNumber = sessionIdProvider.sessionNumber,
                time = now(),
                sendPriority = WHENEVER,
                slug = slug,
                revenue = d,
                orderId = orderId,
                currency = currency,
                connectionType = networkInfoHelper.networkType.name
            )
        )
    }

    /**
     * Only a true flag posts a SessionStartEvent, with IMMEDIATE priority; false sends nothing.
     */
    fun newSession(isNewSession: Boolean) {
        if (isNewSession) {
            val event = SessionStartEvent(
                id = IdGenerator.generateId(),
                sessionId = sessionIdProvider.sessionId,
                sessionNumber = sessionIdProvider.sessionNumber,
                time = now(),
                sendPriority = IMMEDIATE,
                connectionType = networkInfoHelper.networkType.name
            )
            postOffice.sendEvent(event)
        }
    }

    /**
     * Null or empty tokens are ignored; the event carries no session id or number, unlike
     * session-scoped events.
     */
    fun pushTokenReceived(token: String?) {
        if (!token.isNullOrEmpty())
            postOffice.sendEvent(
                SystemEvent(
                    id = IdGenerator.generateId(),
                    time = now(),
                    sendPriority = WHENEVER,
                    message = FCM_TOKEN,
                    attributes = mapOf(FCM_TOKEN_KEY to token),
                    connectionType = networkInfoHelper.networkType.name
                )
            )
    }

    /**
     * The attributes pair the deeplink with the last session end time in milliseconds, written as
     * a decimal string.
     */
    fun callForReAttribution(deeplink: String?) {
        if (!deeplink.isNullOrEmpty()) {
            Mlog.info("Attribution", "Deeplink received. Calling for reAttribution")
            postOffice.sendEvent(
                SystemEvent(
                    id = IdGenerator.generateId(),
                    time = now(),
                    sendPriority = WHENEVER,
                    message = DEEPLINK_RE_ATTRIBUTION,
                    attributes = mapOf(
                        "metrix_token" to deeplink,
                        LAST_SESSION_KEY to lastSessionHolder.lastSessionEndTime.toMillis().toString()
                    ),
                    connectionType = networkInfoHelper.networkType.name
                )
            )
        }
    }

    /**
     * The event is stamped with the given stopTime, not now(); flow keeps the activity names in
     * list order and duration sums them, so activities lasting 3000 and 2000 give 5000, and an
     * empty list gives an empty flow with duration 0.
     */
    fun sessionStopped(sessionFlow: List<SessionActivity>, stopTime: Time) {
        val event = SessionStopEvent(
            id = IdGenerator.generateId(),
            sessionId = sessionIdProvider.sessionId,
            sessionNumber = sessionIdProvider.sessionNumber,
            time = stopTime,
            sendPriority = IMMEDIATE,
            flow = sessionFlow.map { it.name },
            duration = sessionFlow.map { it.duration }.sum(),
            connectionType = networkInfoHelper.networkType.name
        )
        postOffice.sendEvent(event)
    }

    /**
     * Attributes are stored only when the whole map passes the limits; an over-limit map changes
     * nothing.
     */
    fun setGlobalUserAttributes(map: Map<String, String>?) {
        if (checkAttributesLimits(map ?: emptyMap())) {
            userConfiguration.addUserGlobalAttributes(map ?: emptyMap())
        } else {
            Mlog.warn(
                "Event",
                "User attributes exceed the limits. They will be ignored."
            )
            Log.w(
                "Metrix",
                "User attributes exceed the Metrix limits. They will be ignored."
            )
        }
    }

    /**
     * Passes when the entry count is within maxEventAttributesCount and every key and value is
     * within maxEventAttributesLength measured in UTF-8 bytes, not characters: "é" counts as 2
     * bytes, so with a limit of 1 it fails. An empty map passes, and a null value counts as 0
     * bytes.
     */
    private fun checkAttributesLimits(attributes: Map<String, String>): Boolean {
        // Values may still be null when the map comes from Java callers
        return attributes.size <= serverConfig.config.maxEventAttributesCount &&
                attributes.map { (key, value) ->
                    key.toByteArray(Charsets.UTF_8).size <= serverConfig.config.maxEventAttributesLength &&
                            (value?.toByteArray(Charsets.UTF_8)?.size ?: 0) <= serverConfig.config.maxEventAttributesLength
                }.all { it }
    }

    /**
     * Attribute keys used inside SystemEvent payloads.
     */
    companion object {
        private const val FCM_TOKEN_KEY = "token"
        private const val LAST_SESSION_KEY = "last_session"

    }
}
