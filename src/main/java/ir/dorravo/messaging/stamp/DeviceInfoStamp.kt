/*
 * Gathers OS, hardware, identifier and screen details into the device info stamp, computed on
 * first serialization and cached by OneTimeComputedStamp. It takes four collaborators from the
 * Metrix component and reads each value into one flat map, except screen, which is nested as its
 * own map.
 */
package ir.dorravo.messaging.stamp

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.utils.DeviceIdHelper
import ir.dorravo.utils.DeviceInfoProvider

internal object DeviceInfoStamp : OneTimeComputedStamp() {

    override val type: ParcelStampType
        get() = ParcelStampType.DEVICE_INFO_STAMP

    private const val ANDROID = "android"
    /**
     * lateinit works here because collectStampData assigns it before any use; reading it before
     * that first call would throw.
     */
    private lateinit var metrix: MetrixComponent

    override fun collectStampData(): Map<String, Any?> {
        metrix = MetrixInternals.getComponent(MetrixComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
        val deviceInfoProvider: DeviceInfoProvider = metrix.deviceInfoProvider()
        val deviceInfoHelper: DeviceInfoHelper = metrix.deviceInfoHelper()
        val idHelper: DeviceIdHelper = metrix.deviceIdHelper()
        // The configuration gates only imei, androidId and macAddress through
        // ifDeviceIdCollectionEnabled. The advertising, OAID, Facebook and Amazon identifiers are
        // read without it.
        val config = metrix.userConfiguration()

        // Keys are kept even when their values are null. For example, missing Google advertising
        // info yields null for both androidAdId and limitAdEnabled.
        return mapOf(
            "os" to ANDROID,
            "osVersionName" to deviceInfoHelper.getOSVersion(),
            "osVersion" to deviceInfoHelper.getOSVersionCode(),
            "deviceLang" to deviceInfoProvider.deviceLanguage,
            "imei" to config.ifDeviceIdCollectionEnabled { deviceInfoProvider.imei },
            "androidId" to config.ifDeviceIdCollectionEnabled { idHelper.androidId },
            "androidAdId" to idHelper.googleAdvertisingInfo?.advertisingId,
            "limitAdEnabled" to idHelper.googleAdvertisingInfo?.isLimitAdTrackingEnabled,
            "oaid" to idHelper.oaidInfo.oaid,
            "limitedOaid" to idHelper.oaidInfo.isLimitedOaidTracking,
            "facebookAttributionId" to idHelper.facebookAttributionId,
            "amazonAdvertisingId" to idHelper.amazonFireAdvertisingId,
            "amazonLimit" to idHelper.amazonFireLimitAdTracking,
            "model" to deviceInfoHelper.deviceModel,
            "brand" to deviceInfoHelper.deviceBrand,
            "manufacturer" to deviceInfoHelper.deviceManufacturer,
            "board" to deviceInfoProvider.deviceBoard,
            "product" to deviceInfoProvider.deviceProduct,
            "designName" to deviceInfoProvider.deviceDesignName,
            "displayName" to deviceInfoProvider.deviceDisplayName,
            "bootloaderVersion" to deviceInfoProvider.deviceBootloaderVersion,
            "cpuAbi" to deviceInfoHelper.cpuAbiFromSupportedAbis,
            "macAddress" to config.ifDeviceIdCollectionEnabled { deviceInfoProvider.macAddress },
            "rooted" to deviceInfoHelper.isRooted,
            "screen" to deviceInfoProvider.screenInfo.toMap()
        )
    }

}
