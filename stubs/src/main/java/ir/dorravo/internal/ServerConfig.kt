// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.TimeUnit

/** Limits and timings of the SDK (the server may change them; these are the defaults). */
data class SDKConfig(
    val maxPendingEventsForTypeSessionStart: Int = 500,
    val eventsPostThrottleTime: Time = Time(30, TimeUnit.SECONDS),
    val eventsPostTriggerCount: Int = 100,
    val sessionEndThreshold: Time = Time(30, TimeUnit.SECONDS),
    val sdkEnabled: Boolean = true,
    val maxEventAttributesCount: Int = 50,
    val maxEventAttributesLength: Int = 512
)

class ServerConfig {
    @Volatile
    var config: SDKConfig = SDKConfig()

    /** Without a config endpoint the defaults stay in force. */
    fun checkConfigStatus() {
    }
}
