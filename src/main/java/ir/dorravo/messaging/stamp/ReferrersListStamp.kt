/*
 * Produces a list stamp with one map per referrer record from the referrer component, where
 * ReferrerInfoStamp sends a single record. Each map also carries the record's store next to the
 * availability, install begin time, referral time and referrer values.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object ReferrersListStamp : DynamicListStamp() {

    override val type: ParcelStampType = ParcelStampType.REFERRERS_LIST_STAMP

    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): List<Map<String, Any?>> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        return metrix
            .referrer()
            .getAllReferrerData()
            .map {
                mapOf(
                    "available" to it.availability,
                    "store" to it.store,
                    "ibt" to it.installBeginTime,
                    "referralTime" to it.referralTime,
                    "referrer" to it.referrer
                )
            }
    }
}
