// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.messaging

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.utils.common.IdGenerator
import ir.dorravo.internal.utils.common.Time

/** One event as it is sent. */
abstract class ParcelEvent {
    abstract val type: EventType
    abstract val id: String
    abstract val time: Time
    abstract val connectionType: String

    /** The event's own fields, written into the event's JSON object. */
    protected abstract fun fields(): Map<String, Any?>

    fun toMap(): Map<String, Any?> =
        linkedMapOf<String, Any?>("type" to type.name, "id" to id, "timestamp" to time.toMillis(),
            "connectionType" to connectionType) + fields()
}

class SessionStartParcelEvent(
    override val type: EventType, override val id: String, val sessionId: String, val sessionNum: Int,
    override val time: Time, override val connectionType: String
) : ParcelEvent() {
    override fun fields() = mapOf("sessionId" to sessionId, "sessionNum" to sessionNum)
}

class SessionStopParcelEvent(
    override val type: EventType, override val id: String, val sessionId: String, val sessionNum: Int,
    override val time: Time, val screenFlow: List<String>, val duration: Long, override val connectionType: String
) : ParcelEvent() {
    override fun fields() = mapOf("sessionId" to sessionId, "sessionNum" to sessionNum, "screenFlow" to screenFlow, "duration" to duration)
}

class CustomParcelEvent(
    override val type: EventType, override val id: String, val sessionId: String, val sessionNum: Int,
    override val time: Time, val name: String, val attributes: Map<String, String?>, val metrics: Map<String, Any?>,
    override val connectionType: String
) : ParcelEvent() {
    override fun fields() = mapOf("sessionId" to sessionId, "sessionNum" to sessionNum, "name" to name, "attributes" to attributes, "metrics" to metrics)
}

class ParcelRevenue(
    override val type: EventType, override val id: String, val sessionId: String, val sessionNum: Int,
    override val time: Time, val name: String, val revenue: Double, val orderId: String?, val currency: RevenueCurrency,
    override val connectionType: String
) : ParcelEvent() {
    override fun fields() = mapOf("sessionId" to sessionId, "sessionNum" to sessionNum, "name" to name, "revenue" to revenue, "orderId" to orderId, "currency" to currency.name)
}

class SystemParcelEvent(
    override val type: EventType, override val id: String, override val time: Time, val messageName: MetrixMessage,
    val data: Map<String, String?>, override val connectionType: String
) : ParcelEvent() {
    override fun fields() = mapOf("name" to messageName.name, "data" to data)
}

/** A batch of events; it writes itself as JSON (subclasses add their own keys). */
open class Parcel(val parcelId: String, val events: List<ParcelEvent>) {
    open fun toJson(moshi: Moshi, writer: JsonWriter) {
        writer.name("id").value(parcelId)
        writer.name("events")
        writer.beginArray()
        events.forEach { ir.dorravo.utils.mapWriter(moshi, writer, it.toMap()) }
        writer.endArray()
    }

    companion object {
        fun generateParcelId(): String = IdGenerator.generateId(16)
    }
}
