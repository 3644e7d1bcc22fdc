/*
 * Collects SIM details once, as a OneTimeComputedStamp, through the user configuration and SIM
 * info helper from the component registry. The subscription count and carrier are read directly.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object SimInfoStamp : OneTimeComputedStamp() {

    override val type: ParcelStampType = ParcelStampType.SIM_INFO_STAMP

    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val userConfiguration = metrix.userConfiguration()
        val simInfoHelper = metrix.simInfoHelper()
        return mapOf(
            "imsi" to userConfiguration.ifDeviceIdCollectionEnabled { simInfoHelper.getIMSI() },
            "subscriberId" to userConfiguration.ifDeviceIdCollectionEnabled { simInfoHelper.getSubscriberId() },
            "activeSubscription" to simInfoHelper.getActiveSubscriptionInfoCountMax(),
            "carrier" to simInfoHelper.getCarrier()
        )
    }
}
