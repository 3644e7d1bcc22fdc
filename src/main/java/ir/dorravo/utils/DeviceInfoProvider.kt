/*
 * Reads hardware, build, locale and screen details for the device, computing each value afresh on
 * every property access. The IMEI and MAC getters first check the needed permission through
 * PermissionChecker and return null when it is missing or when reading throws. screenInfo combines
 * DeviceInfoHelper's size, density and orientation with layout size and long-screen bits from the
 * resources configuration. The telephony and Wi-Fi managers are looked up lazily from the
 * application context.
 */
package ir.dorravo.utils

import android.content.Context
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.toLowerCase
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate")
internal class DeviceInfoProvider(private val context: Context, private val deviceInfoHelper: DeviceInfoHelper) {

    val imei: String?
        get() {
            if (!PermissionChecker.hasPermission(
                    context, PermissionChecker.READ_PHONE_STATE
                )
            ) {
                return null
            }
            return try {
                // From API 26 the imei property is read; earlier releases use the deprecated
                // deviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telephonyManager?.imei
                } else {
                    @Suppress("DEPRECATION")
                    telephonyManager?.deviceId
                }
            } catch (t: Throwable) {
                null
            }
        }

    val macAddress: String?
        get() {
            if (!PermissionChecker.hasPermission(
                    context, PermissionChecker.ACCESS_WIFI_STATE
                )
            ) {
                return null
            }
            return try {
                // From API 23 the address is read from the wlan0 network interface instead of from
                // WifiManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                    // each byte becomes "XX:", the trailing colon is dropped
                    all.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }?.hardwareAddress?.joinToString(separator = "") { byte ->
                        String.format("%02X:", byte)
                    }?.run {
                        // An empty hardware address becomes null here, before dropLast. Bytes
                        // 0x02, 0xAB give "02:AB:" and then "02:AB". Unlike the older path, this
                        // result is upper case.
                        if (isNotEmpty()) this else null
                    }?.dropLast(1)
                } else {
                    @Suppress("DEPRECATION")
                    toLowerCase(wifiManager?.connectionInfo?.macAddress)
                }
            } catch (t: Throwable) {
                null
            }
        }

    val deviceDesignName: String?
        get() = toLowerCase(Build.DEVICE)
    val deviceProduct: String?
        get() = toLowerCase(Build.PRODUCT)
    val deviceBoard: String?
        get() = toLowerCase(Build.BOARD)
    val deviceBootloaderVersion: String?
        get() = toLowerCase(Build.BOOTLOADER)
    val deviceDisplayName: String?
        get() = toLowerCase(Build.DISPLAY)
    /**
     * Language name of the default locale, lowercased, e.g. "english" under an English locale.
     */
    val deviceLanguage: String?
        get() = toLowerCase(Locale.getDefault().displayLanguage)

    val screenInfo: ScreenInfo
        get() {
            val size = deviceInfoHelper.screenSize
            return ScreenInfo(
                getScreenLayoutSize(),
                size.x,
                size.y,
                deviceInfoHelper.screenDensity,
                deviceInfoHelper.screenOrientation,
                getScreenFormat()
            )
        }

    /**
     * Returns "normal" or "long" from the long-screen bits, or null when the configuration leaves
     * them undefined.
     */
    private fun getScreenFormat(): String? {
        return when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
            Configuration.SCREENLAYOUT_LONG_NO -> "normal"
            Configuration.SCREENLAYOUT_LONG_YES -> "long"
            else -> null
        }
    }

    /**
     * Maps the size bits to 1 for small up to 4 for xlarge; an undefined size gives null.
     */
    private fun getScreenLayoutSize(): Int? {
        return when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> 1
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> 2
            Configuration.SCREENLAYOUT_SIZE_LARGE -> 3
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> 4
            else -> null
        }
    }

    /**
     * Looked up once; the safe cast yields null instead of throwing when the service is not a
     * TelephonyManager.
     */
    private val telephonyManager: TelephonyManager? by lazy {
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val wifiManager: WifiManager? by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }
}
