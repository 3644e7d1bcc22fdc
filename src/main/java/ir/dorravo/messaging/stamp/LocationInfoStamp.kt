/*
 * Builds the location stamp from the geo utilities' current location, computed once and cached by
 * OneTimeComputedStamp.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object LocationInfoStamp : OneTimeComputedStamp() {

    override val type: ParcelStampType
        get() = ParcelStampType.LOCATION_INFO_STAMP

    private var metrix: MetrixComponent? = null
    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        // The location may be null, in which case lat, lon and address are all written as null.
        // Address is also null when no address info exists.
        val locationInfo = metrix!!.geoUtils().getLocationInfo()
        return mapOf(
            "lat" to locationInfo?.latitude,
            "lon" to locationInfo?.longitude,
            "address" to locationInfo?.addressInfo?.toMap()
        )
    }
}
