package ir.dorravo.messaging

import ir.dorravo.internal.utils.common.Time

/**
 * Sophisticated data objects that help Metrix to have a stream of data
 */
internal abstract class Event {
    abstract val id: String
    abstract val type: EventType
    abstract val time: Time
    abstract val connectionType: String

    abstract val sendPriority: SendPriority

    /**
     * Equality and hashing use only id, so two events with equal ids count as the same in sets and
     * maps whatever their other fields.
     */
    override fun equals(other: Any?) =
        other is Event && this.id == other.id

    override fun hashCode() = id.hashCode()
}
