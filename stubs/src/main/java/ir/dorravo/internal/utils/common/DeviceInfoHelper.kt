// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import java.io.File

/** Facts about the device from android.os.Build and the display. */
class DeviceInfoHelper(private val context: Context) {
    val deviceModel: String? get() = Build.MODEL
    val deviceBrand: String? get() = Build.BRAND
    val deviceManufacturer: String? get() = Build.MANUFACTURER
    val cpuAbiFromSupportedAbis: String? get() = Build.SUPPORTED_ABIS.firstOrNull()
    val isRooted: Boolean
        get() = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    val screenSize: Point
        get() {
            val metrics = context.resources.displayMetrics
            return Point(metrics.widthPixels, metrics.heightPixels)
        }

    val screenDensity: Int get() = context.resources.displayMetrics.densityDpi

    val screenOrientation: String
        get() = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"

    fun getOSVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getOSVersionCode(): Int = Build.VERSION.SDK_INT
}
