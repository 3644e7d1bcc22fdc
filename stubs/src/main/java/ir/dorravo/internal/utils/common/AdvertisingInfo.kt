// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

data class AdvertisingInfo(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean?)

/** Without Google Play services there is no advertising id. */
class AdvertisingInfoProvider {
    fun getAdvertisingInfo(): AdvertisingInfo? = null
}
