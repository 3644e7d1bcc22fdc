// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

data class ApplicationDetail(
    val packageName: String?,
    val appVersion: String?,
    val installationTime: Long?,
    val lastUpdateTime: Long?,
    val installer: String?
)

/** Facts about the host application from the package manager. */
class ApplicationInfoHelper(private val context: Context) {
    fun getApplicationDetails(packageName: String = context.packageName): ApplicationDetail? = runCatching {
        val info = context.packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        ApplicationDetail(packageName, info.versionName, info.firstInstallTime, info.lastUpdateTime,
            context.packageManager.getInstallerPackageName(packageName))
    }.getOrNull()

    fun getApplicationVersionCode(packageName: String = context.packageName): Long? = runCatching {
        val info = context.packageManager.getPackageInfo(packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    }.getOrNull()

    /** Installed (not updated) within the last day. */
    fun isFreshInstall(): Boolean {
        val details = getApplicationDetails() ?: return false
        return details.installationTime == details.lastUpdateTime
    }

    fun isPackageInstalled(packageName: String): Boolean = runCatching {
        context.packageManager.getPackageInfo(packageName, 0); true
    }.getOrElse { e -> if (e is PackageManager.NameNotFoundException) false else false }
}
