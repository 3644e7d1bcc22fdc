/*
 * Gathers advertising and device identifiers from system settings, the advertising info provider,
 * a content provider and the OAID client. Most values are read afresh on every property access;
 * googleAdvertisingInfo is computed once, and the OAID info is cached in _oaidInfo. Until
 * fetchOaidInfo runs, oaidInfo returns the OaidInfo built by its no-argument constructor.
 * fetchOaidInfo replaces it only while notAvailable() reports true.
 */
package ir.dorravo.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import ir.dorravo.internal.utils.common.AdvertisingInfo
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import ir.dorravo.internal.utils.common.toLowerCase
import ir.dorravo.utils.oaid.OpenDeviceIdentifierClient

internal class DeviceIdHelper(
    private val context: Context,
    private val openDeviceIdentifierClient: OpenDeviceIdentifierClient,
    advertisingInfoProvider: AdvertisingInfoProvider
) {
    /**
     * Fetched on first access and reused for the life of this helper.
     */
    val googleAdvertisingInfo: AdvertisingInfo? by lazy {
        advertisingInfoProvider.getAdvertisingInfo()
    }

    val amazonFireAdvertisingId: String?
        get() {
            // Only devices whose manufacturer string is exactly "Amazon" are queried; on any other
            // device this is null.
            if (Build.MANUFACTURER == "Amazon") {
                val id =
                    Settings.Secure.getString(context.contentResolver, "advertising_id")
                return toLowerCase(id)
            }
            return null
        }

    val amazonFireLimitAdTracking: Int?
        get() {
            if (Build.MANUFACTURER == "Amazon") {
                // Returns 2 when the setting is not present.
                val limitAdTracking = Settings.Secure.getInt(
                    context.contentResolver,
                    "limit_ad_tracking",
                    2
                )
                return limitAdTracking
            }
            return null
        }

    val androidId: String?
        get() {
            val androidId =
                Settings.Secure.getString(context.contentResolver, "android_id")
            return toLowerCase(androidId)
        }

    val facebookAttributionId: String?
        get() = try {
            val attributionProviderUriString =
                "content://com.facebook.katana.provider.AttributionIdProvider"
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(
                Uri.parse(attributionProviderUriString), arrayOf("aid"), null, null, null
            )
            if (cursor == null) {
                null
            } else if (!cursor.moveToFirst()) {
                cursor.close()
                null
            } else {
                // Only the first row is read, and the cursor is closed on both the empty and the
                // non-empty paths.
                val columnIndex = cursor.getColumnIndex("aid")
                val attributionId = cursor.getString(columnIndex)
                cursor.close()
                toLowerCase(attributionId)
            }
        } catch (t: Throwable) {
            null
        }

    val oaidInfo: OaidInfo
        get() = _oaidInfo

    /**
     * JvmName keeps this method's JVM name from clashing with getOaidInfo, the getter generated
     * for the oaidInfo property.
     */
    @JvmName("fetchOaidInfo")
    fun getOaidInfo() {
        // Fetches the OAID info only while it is not available yet.
        if (_oaidInfo.notAvailable()) {
            _oaidInfo = openDeviceIdentifierClient.getOaidInfo()
        }

    }

    /**
     * Starts as a no-argument OaidInfo and is replaced only by fetchOaidInfo.
     */
    private var _oaidInfo = OaidInfo()
}
