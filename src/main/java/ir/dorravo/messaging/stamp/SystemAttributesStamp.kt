/*
 * Supplies a dynamic stamp holding the tracker token and store name, read from the user
 * configuration each time the data is collected.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object SystemAttributesStamp : DynamicStamp() {

    override val type: ParcelStampType = ParcelStampType.SYSTEM_ATTRIBUTES_STAMP

    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val userConfiguration = metrix
            .userConfiguration()
        return mapOf(
            "trackerToken" to userConfiguration.trackerToken.ifEmpty { null },
            "store" to userConfiguration.storeName.ifEmpty { null }
        )
    }

}
