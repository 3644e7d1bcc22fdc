/*
 * Collects device and build values in two steps: create fills those known at once from the build
 * config, the device id provider and the running OS, and updateApplicationSettings later adds the
 * wearable flags. The two wearable fields stay null until that second call finishes.
 */
package app.settings

import android.content.Context
import android.os.Build
import app.buildconfig.BuildConfig
import debug.DebugManager
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device and build values sent inside ApplicationSettings.
 */
data class SettingsValues(
    @SerializedName("Udid") var udid: String? = null,
    @SerializedName("Version") var version: String? = null,
    @SerializedName("VersionCode") var versionCode: Int? = null,
    @SerializedName("Sdk") var sdk: Int? = null,
    @SerializedName("Pack") var packageName: String? = null,
    @SerializedName("Source") var source: String? = null,
    @SerializedName("Wearable") var wearable: Boolean? = null,
    @SerializedName("WearableApp") var wearableApp: Boolean? = null
) {
    companion object {
        fun create(context: Context, debugManager: DebugManager): SettingsValues {
            val applicationSettings = SettingsValues()

            val config = BuildConfig.get()
            applicationSettings.udid = DeviceIdProvider(context, debugManager).deviceId
            applicationSettings.version = config.versionName
            applicationSettings.versionCode = config.versionCode
            // The OS level of the device the app runs on, not a build setting.
            applicationSettings.sdk = Build.VERSION.SDK_INT
            applicationSettings.packageName = config.appId
            applicationSettings.source = config.configSource

            return applicationSettings
        }

        /**
         * Changes the settings passed in rather than returning new ones, and runs the wearable
         * checks on the IO dispatcher while the caller suspends.
         */
        suspend fun updateApplicationSettings(context: Context, settings: SettingsValues) {
            withContext(Dispatchers.IO) {
                settings.wearable = AppUtils.hasWearable(context)
                settings.wearableApp = AppUtils.hasWearableApp(context)
            }
        }
    }
}
