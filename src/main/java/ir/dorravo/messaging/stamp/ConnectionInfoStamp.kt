/*
 * Describes the current network connection once, caching it through OneTimeComputedStamp. It
 * always records the network type's name, then adds cellular details for a Mobile result or the
 * router BSSID for Wifi.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.utils.NetworkType

internal object ConnectionInfoStamp : OneTimeComputedStamp() {

    override val type: ParcelStampType
        get() = ParcelStampType.CONNECTION_INFO_STAMP


    private var metrix: MetrixComponent? = null

    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val networkType = metrix!!.networkInfoHelper().getNetworkType()
        // A mutable map is used because which keys are added depends on the runtime subtype; for
        // example, a Wifi result yields exactly connectionType and wifiRouterBSSId.
        return mutableMapOf<String, Any?>("connectionType" to networkType.name).also {
            // Mobile adds seven entries, with dataAvailability always true. Any other type keeps
            // connectionType as the only key.
            when (networkType) {
                is NetworkType.Mobile -> it.putAll(
                    listOf(
                        "networkType" to networkType.dataNetwork,
                        "dataAvailability" to true,
                        "networkGeneration" to networkType.generation,
                        "mnc" to networkType.mnc,
                        "mcc" to networkType.mcc,
                        "gsmCid" to networkType.cid,
                        "gsmLac" to networkType.lac
                    )
                )
                is NetworkType.Wifi -> it["wifiRouterBSSId"] = networkType.bssid
                else -> {}
            }
        }
    }
}
