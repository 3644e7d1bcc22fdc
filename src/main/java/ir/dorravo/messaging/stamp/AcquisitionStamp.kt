/*
 * Reports how the app was acquired, using the attribution data held by the Metrix component. As a
 * DynamicStamp, it rebuilds this map on every serialization, so each parcel gets the current
 * source, campaign, ad set, ad, tracker token and sub id.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object AcquisitionStamp : DynamicStamp() {

    override val type: ParcelStampType
        get() = ParcelStampType.ACQUISITION_INFO_STAMP

    private var metrix: MetrixComponent? = null

    override fun collectStampData(): Map<String, Any?> {
        // The component is looked up again on each call, and a missing one raises MetrixException,
        // which escapes from toJson.
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val attributionResponse = metrix!!.attributionManager().attributionData
        val acquisition = mapOf(
            "source" to attributionResponse.acquisitionSource,
            "campaign" to attributionResponse.acquisitionCampaign,
            "adSet" to attributionResponse.acquisitionAdSet,
            "ad" to attributionResponse.acquisitionAd,
            "trackerToken" to attributionResponse.trackerToken,
            "subId" to attributionResponse.acquisitionSubId
        )
        return acquisition
    }
}
