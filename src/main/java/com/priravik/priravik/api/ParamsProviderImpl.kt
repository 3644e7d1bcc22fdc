/*
 * Builds the metadata that goes with API calls: a header map of platform, build, device, version,
 * user and locale values, query parameters with the last known location and a UTC time stamp, and
 * an ApplicationSettings object that also carries location. Headers and query parameters are
 * rebuilt from current state on every property read. Only applicationSettings suspends, and it may
 * wait for a location fix.
 */
package com.priravik.priravik.api

import android.content.Context
import androidx.collection.ArrayMap
import app.buildconfig.BuildConfig
import com.priravik.base.R
import cache.UserPreferencesCache
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import debug.DebugManager
import location.LocationCenter
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.settings.ApplicationSettings
import app.settings.SettingsValues

class ParamsProviderImpl(
    private val context: Context,
    private val userPreferencesCache: UserPreferencesCache,
    private val locationCenter: LocationCenter,
    private val debugManager: DebugManager,
) : ParamsProvider {

    override val headers: Map<String, String>
        get() {
            val buildConfig = BuildConfig.get()

            return ArrayMap<String, String>().apply {
                put("platform", context.getString(R.string.platform))
                put("source", buildConfig.configSource)
                put("udid", AppUtils.getDebugInfo(context, debugManager))
                put("device", AppUtils.getDeviceName() + buildConfig.platformName)
                put("version", AppUtils.getAppKey())
                // User request params are added after the fixed keys, so a user param with the
                // same name replaces the earlier value.
                putAll(userPreferencesCache.getUser().toRequestParams())
                // locale is only sent when an override locale is set.
                LanguageHandler.getInstance().overrideLocale?.also { put("locale", it.serverCode) }
                put("density", AppUtils.getDensityName())
            }
        }

    /**
     * Runs on the dispatcher from Dispatchers.IO because it may suspend while waiting for a location
     * fix.
     */
    override suspend fun applicationSettings() = withContext(Dispatchers.IO) {
        val settings = ApplicationSettings(
                overrideLocale = LanguageHandler.getInstance().overrideLocale?.serverCode,
                systemLocale = LanguageHandler.getInstance().systemLocale.toString(),
                mcc = DeviceIdProvider(context, debugManager).getMcc(),
                values = SettingsValues.create(context, debugManager),
        )

        // Falls back to waiting for a fix when no last location is known
        val location = locationCenter.getLastLocation() ?: locationCenter.awaitLocation()

        // With no location at all, latitude and longitude keep whatever ApplicationSettings sets
        // by default.
        if (location != null) {
            settings.latitude = location.latitude
            settings.longitude = location.longitude
        }

        settings
    }

    override val queryParams: Map<String, String?>
        get() {
            val params = ArrayMap<String, String?>()
            // Unlike applicationSettings, this never waits for a fix; with no last location, the
            // three location keys are left out.
            val location = locationCenter.getLastLocation()
            if (location != null) {
                params["latitude"] = location.latitude.toString()
                params["longitude"] = location.longitude.toString()
                params["radius"] = location.accuracy.toString()
            }

            val stamp = TimeStamp.now()
            // rt holds the UTC time of day, so 14:23:05.042 gives "142305.042".
            params["rt"] = stamp?.str
            return params
        }
}
