/*
 * Builds a dynamic stamp from the single referrer record of the referrer component, which is
 * looked up again on every call to collectStampData. The map's keys cover availability, install
 * begin time, referral time and referrer.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object ReferrerInfoStamp : DynamicStamp() {

    override val type: ParcelStampType = ParcelStampType.REFERRER_INFO_STAMP

    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): Map<String, Any?> {
        // If no MetrixComponent is registered, MetrixException is thrown and no stamp data is
        // produced.
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val referrerData = metrix
            .referrer()
            .getReferrerData()
        return mapOf(
            "available" to referrerData.availability,
            "ibt" to referrerData.installBeginTime,
            "referralTime" to referrerData.referralTime,
            "referrer" to referrerData.referrer
        )
    }

}
