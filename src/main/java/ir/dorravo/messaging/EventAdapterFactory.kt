/*
 * Builds a Moshi adapter factory that serializes and parses the Event hierarchy polymorphically,
 * picking the concrete class by the JSON "type" field. Each of the five subclasses is registered
 * under its EventType's toString() value, so the label written on output is the one matched on
 * input.
 */
package ir.dorravo.messaging

import com.squareup.moshi.JsonAdapter
import ir.dorravo.messaging.EventType.CUSTOM
import ir.dorravo.messaging.EventType.METRIX_MESSAGE
import ir.dorravo.messaging.EventType.REVENUE
import ir.dorravo.messaging.EventType.SESSION_START
import ir.dorravo.messaging.EventType.SESSION_STOP
import ir.dorravo.utils.moshi.RuntimeJsonAdapterFactory

internal object EventAdapterFactory {
    fun build(): JsonAdapter.Factory {
        return RuntimeJsonAdapterFactory.of(Event::class.java, "type").apply {
            registerSubtype(SessionStartEvent::class.java, SESSION_START.toString())
            registerSubtype(SessionStopEvent::class.java, SESSION_STOP.toString())
            registerSubtype(CustomEvent::class.java, CUSTOM.toString())
            registerSubtype(SystemEvent::class.java, METRIX_MESSAGE.toString())
            registerSubtype(Revenue::class.java, REVENUE.toString())
        }
    }
}
