/*
 * Reports the current user ID from the user ID holder as a dynamic stamp, recomputed on every
 * collectStampData call.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals

internal object UserInfoStamp : DynamicStamp() {

    override val type: ParcelStampType = ParcelStampType.USER_INFO_STAMP

    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val userId = metrix
            .userIdHolder()
            .getUserId()
        return mapOf(
            "userId" to userId.ifEmpty { null }
        )
    }

}
