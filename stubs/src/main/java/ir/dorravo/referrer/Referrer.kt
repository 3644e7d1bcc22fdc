// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.referrer

import ir.dorravo.referrer.internal.ReferrerLifecycle

/** Install referrer of one store. */
data class ReferrerData(
    val availability: Boolean = false,
    val store: String? = null,
    val installBeginTime: Long? = null,
    val referralTime: Long? = null,
    val referrer: String? = null
)

/** The install referrers the app received (none unless one is recorded). */
class Referrer(private val lifecycle: ReferrerLifecycle) {
    private val data = java.util.concurrent.CopyOnWriteArrayList<ReferrerData>()

    @get:JvmName("allReferrerDataList")
    val allReferrerData: List<ReferrerData> get() = data.toList()

    fun getAllReferrerData(): List<ReferrerData> = allReferrerData

    fun getReferrerData(): ReferrerData = data.firstOrNull() ?: ReferrerData()

    fun recordReferrer(referrerData: ReferrerData) {
        data.add(referrerData)
        lifecycle.referrerDataReceived()
    }
}
