// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** Reads the application's manifest meta-data. */
class ManifestReader(private val context: Context) {
    private val metaData: Bundle? by lazy {
        runCatching {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        }.getOrNull()
    }

    fun readString(key: String): String? = metaData?.get(key)?.toString()

    fun readNonEmptyString(key: String): String? = readString(key)?.takeIf { it.isNotEmpty() }

    fun readBoolean(key: String, default: Boolean): Boolean? = metaData?.let { if (it.containsKey(key)) it.getBoolean(key, default) else default }
}
