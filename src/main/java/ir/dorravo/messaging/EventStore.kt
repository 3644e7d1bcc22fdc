package ir.dorravo.messaging

import ir.dorravo.internal.utils.common.di.Provider

/**
 * The queue of events waiting to be sent, in arrival order. Events are kept in memory; an event id
 * is stored once.
 */
internal class EventStore {
    private val events = LinkedHashMap<String, Event>()

    @Synchronized
    fun storeEvent(event: Event, persist: Boolean): Boolean {
        if (events.containsKey(event.id)) return false
        events[event.id] = event
        return true
    }

    /** Nothing survives a restart here, so there is nothing to restore. */
    fun restoreEvents(): SendPriority? = null

    @Synchronized
    fun readEvents(): List<Event> = events.values.toList()

    @Synchronized
    fun removeEvents(keys: List<Pair<String, EventType>>) {
        keys.forEach { (id, type) -> if (events[id]?.type == type) events.remove(id) }
    }
}

internal object EventStore_Provider : Provider<EventStore> {
    private val instance by lazy { EventStore() }
    override fun get(): EventStore = instance
}
