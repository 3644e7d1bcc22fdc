/*
 * Builds app-wide singletons: a first-location receiver, the analytics config initializer, a
 * composite wearable trip source and a mobile cell helper. The composite forwards every call to
 * each source in its injected set, one after another in the set's iteration order. The analytics
 * initializer reads remote config, device identifiers, build data and the stored install deep
 * link, and assembles them into one config object. It does this afresh on each loadConfig call, so
 * nothing is cached between calls.
 */
package app.di

import android.content.Context
import android.content.Intent
import android.os.Build
import analytics2.RideInfoHelper
import app.analytics.Initializer
import app.buildconfig.BuildConfig
import debug.DebugManager
import app.prefs.AppPreferences
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.priravik.analytics.data.models.AnalyticsTransferConfig
import com.priravik.analytics.data.models.AppStartInfo
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto
import com.priravik.feature.wear.models.WearTrip
import com.priravik.tools.MobileCellHelper
import com.priravik.tools.remoteconfig.RemoteConfigManager
import feature.wear.api.WearMessageReceiver
import feature.wear.api.WearTripSource
import location.FirstLocationReceiverImpl
import location.LocationCenter
import location.LocationReceiver
import java.util.concurrent.TimeUnit

object SingletonProvidesModule {

    /**
     * Passes TimeUnit.MINUTES.toMillis(3), which is 180000 ms, to FirstLocationReceiverImpl as its
     * second constructor argument.
     */
    fun createFirstLocationReceiver(
        locationCenter: LocationCenter,
    ): LocationReceiver = FirstLocationReceiverImpl(
        locationCenter,
        TimeUnit.MINUTES.toMillis(3)
    )

    /**
     * The constructor takes remoteConfigManager before prefs, which is the reverse of this
     * method's parameter order, so the arguments are reordered here.
     */
    fun providePriravikAnalyticsInitializer(
        context: Context,
        debugManager: DebugManager,
        prefs: AppPreferences,
        remoteConfigManager: RemoteConfigManager
    ): Initializer = PriravikAnalyticsConfigSource(
        context,
        debugManager,
        remoteConfigManager,
        prefs
    )

    fun provideWearManager(
        managers: Set<@JvmSuppressWildcards WearTripSource>
    ): WearTripSource = WearManagerComposite(
        managers
    )

    fun createMobileCellHelper(context: Context) = MobileCellHelper(context)

    /**
     * Every override loops over the same set, so adding a source to the set makes it receive all
     * four calls without changing this class.
     */
    class WearManagerComposite(private val managers: Set<WearTripSource>) :
        WearTripSource {
        override fun onTripsReceived(trips: List<WearTrip>) {
            for (manager in managers) {
                manager.onTripsReceived(trips)
            }
        }

        // Sources are awaited in turn, not concurrently. If one suspends, the next starts only
        // after it returns, and an exception from one skips all sources after it.
        override suspend fun fetchTrips() {
            for (manager in managers) {
                manager.fetchTrips()
            }
        }

        override suspend fun registerReceiver(messageReceiver: WearMessageReceiver) {
            for (manager in managers) {
                manager.registerReceiver(messageReceiver)
            }
        }

        override suspend fun unregisterReceiver(messageReceiver: WearMessageReceiver) {
            for (manager in managers) {
                manager.unregisterReceiver(messageReceiver)
            }
        }
    }

    class PriravikAnalyticsConfigSource(
        private val context: Context,
        private val debugManager: DebugManager,
        private val remoteConfigManager: RemoteConfigManager,
        private val prefs: AppPreferences
    ) : Initializer {

        /**
         * Returns null when reading, parsing or converting the "analyticsTransferSettings" remote
         * value throws. If that step succeeds, a config is always built, because missing MCC and
         * referral values fall back to empty strings.
         */
        override suspend fun loadConfig(): PriravikAnalyticsConfig? {
            val transferConfig: AnalyticsTransferConfig = runCatching {
                AnalyticsTransferConfig.fromDto(
                    Gson().fromJson(remoteConfigManager.getString("analyticsTransferSettings"),
                        object : TypeToken<AnalyticsTransferConfigDto>() {}.type)
                )
            }.getOrNull() ?: return null

            val mAnalyticsDeviceId = DeviceIdProvider(context, debugManager).deviceId
            val mAnalyticsBuildConfig = BuildConfig.get()

            // A null MCC becomes "", so AppStartInfo always receives a non-null string.
            val mcc = DeviceIdProvider(context, debugManager).getMcc() ?: ""
            val appStartTime = AppUtils.getInstallTime(context)
            // An unparseable stored deep link yields a null intent instead of failing. The
            // referral id then falls back to "" below.
            val deepLink = runCatching { Intent.parseUri(prefs.installAppDeepLink, Intent.URI_INTENT_SCHEME) }.getOrNull()
            // Arguments are positional, so their order must match the AppStartInfo constructor:
            // version name, version code, manufacturer, model, OS release, MCC, install time,
            // config source, referral id.
            val appStartInfo = AppStartInfo(
                mAnalyticsBuildConfig.versionName,
                mAnalyticsBuildConfig.versionCode,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
                mcc,
                appStartTime,
                mAnalyticsBuildConfig.configSource,
                RideInfoHelper.getReferralId(deepLink) ?: ""
            )
            val appToken = "mz_android"
            val analyticsConfig = PriravikAnalyticsConfig(
                appToken,
                mAnalyticsDeviceId,
                appStartInfo,
                transferConfig
            )
            return analyticsConfig
        }
    }
}
