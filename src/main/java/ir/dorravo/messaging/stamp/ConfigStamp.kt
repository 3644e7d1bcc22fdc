package ir.dorravo.messaging.stamp

import ir.dorravo.internal.utils.common.nowMillis

/**
 * This Stamp represents config data of an event.
 */
internal object ConfigStamp : DynamicStamp() {

    /**
     * Dynamic, so every serialization writes a fresh timestamp.
     */
    override val type:ParcelStampType get() = ParcelStampType.CONFIG_STAMP

    override fun collectStampData(): Map<String, Any?> {
        // Milliseconds from nowMillis at the moment the JSON is built, not when the event
        // happened.
        return mapOf(
            "timestamp" to nowMillis()
        )
    }
}
