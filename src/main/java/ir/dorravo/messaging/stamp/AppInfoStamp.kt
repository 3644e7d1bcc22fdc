/*
 * Describes the host application. As a OneTimeComputedStamp, it builds this map lazily on the
 * first serialization and then reuses it for the rest of the process.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.utils.common.ApplicationDetail
import ir.dorravo.internal.utils.common.ApplicationInfoHelper

internal object AppInfoStamp : OneTimeComputedStamp() {
    override val type: ParcelStampType
        get() = ParcelStampType.APP_INFO_STAMP

    private var metrix: MetrixComponent? = null

    override fun collectStampData(): Map<String, Any?> {
        // If this throws, Kotlin's lazy stores no value, so the next serialization tries to
        // compute the map again.
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val applicationInfoHelper: ApplicationInfoHelper = metrix!!.applicationInfoHelper()
        // Details may be null. Each entry read from them is then written as null rather than
        // dropped.
        val details: ApplicationDetail? = applicationInfoHelper.getApplicationDetails()
        return mapOf(
            "versionCode" to applicationInfoHelper.getApplicationVersionCode(),
            "versionName" to details?.appVersion,
            "packageName" to details?.packageName,
            "sdkVersion" to "1.5.6",
            "fit" to details?.installationTime,
            "lut" to details?.lastUpdateTime,
            "engineName" to "android",
            "installer" to details?.installer
        )
    }
}
