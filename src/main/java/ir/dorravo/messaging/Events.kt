/*
 * Event kinds the messaging queue stores, one class per EventType. Every class overrides id, time,
 * sendPriority and connectionType from Event and fixes its type in a getter, so a class always
 * reports the same type. The extra getters such as sessionNum, name, screenFlow or data return
 * constructor values under a second name and keep no state of their own.
 */
package ir.dorravo.messaging

import ir.dorravo.internal.utils.common.Time

/** The stored events, one class per EventType (PostOffice turns them into parcel events). */
internal class SessionStartEvent(
    override val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    override val time: Time,
    override val sendPriority: SendPriority,
    override val connectionType: String
) : Event() {
    /**
     * This is a getter, not a stored field. EventStore.removeEvents compares it before dropping an
     * event, so a removal key must name SESSION_START to drop this kind.
     */
    override val type: EventType get() = EventType.SESSION_START
    val sessionNum: Int get() = sessionNumber
}

internal class SessionStopEvent(
    override val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    override val time: Time,
    override val sendPriority: SendPriority,
    val flow: List<String>,
    val duration: Long,
    override val connectionType: String
) : Event() {
    override val type: EventType get() = EventType.SESSION_STOP
    val sessionNum: Int get() = sessionNumber
    /**
     * Returns the flow reference itself, not a copy.
     */
    val screenFlow: List<String> get() = flow
}

internal class CustomEvent(
    override val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    override val time: Time,
    override val sendPriority: SendPriority,
    val slug: String,
    val partnerParams: Map<String, String?>,
    val attributes: Map<String, String?>,
    override val connectionType: String
) : Event() {
    override val type: EventType get() = EventType.CUSTOM
    val sessionNum: Int get() = sessionNumber
    val name: String get() = slug
    /** The caller's parameters travel as the event's metrics. */
    val metrics: Map<String, Any?> get() = partnerParams
}

/**
 * orderId may be null, and revenue is taken as given, with no range check.
 */
internal class Revenue(
    override val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    override val time: Time,
    override val sendPriority: SendPriority,
    val slug: String,
    val revenue: Double,
    val orderId: String?,
    val currency: RevenueCurrency,
    override val connectionType: String
) : Event() {
    override val type: EventType get() = EventType.REVENUE
    val sessionNum: Int get() = sessionNumber
    val name: String get() = slug
}

/**
 * This is the only kind here without sessionId and sessionNumber; its attributes map is exposed a
 * second time as data.
 */
internal class SystemEvent(
    override val id: String,
    override val time: Time,
    override val sendPriority: SendPriority,
    val message: MetrixMessage,
    val attributes: Map<String, String?>,
    override val connectionType: String
) : Event() {
    override val type: EventType get() = EventType.METRIX_MESSAGE
    val messageName: MetrixMessage get() = message
    val data: Map<String, String?> get() = attributes
}
