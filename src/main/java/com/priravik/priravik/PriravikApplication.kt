/*
 * Sets up the process-wide application, keeping a static reference to itself and a few global
 * flags. onCreate reads night mode, creates notification channels and starts Crashlytics. It then
 * restores locale and theme, records the first created activity's name, and reports foreground
 * changes to analytics. AppsFlyer and Flurry start only when their keys are non-empty. The
 * lateinit collaborators must be assigned before onCreate reaches them. initDependencies
 * separately starts analytics, refreshes remote config in a main-thread coroutine and flags the
 * first run.
 */
package com.priravik.priravik

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import app.analytics3.AppAnalytics
import app.analytics3.NetworkAnalytics
import app.buildconfig.AppBuildConfig
import app.buildconfig.BuildConfig
import app.data.AppSessionState
import app.push2.PushHandler
import app.ui2.AppUtils
import app.ui2.DefaultActivityLifecycleCallbacks
import app.ui2.LanguageHandler
import app.ui2.NotificationCenter
import app.ui2.NotificationHelper
import app.ui2.ThemeHandler

import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.priravik.feature.preferences.AppIconManager
import com.priravik.tools.remoteconfig.RemoteConfigManager

import debug.DebugManager

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.days

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.util.UUID

open class PriravikApplication : Hilt_PriravikApplication(), CoroutineScope {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: PriravikApplication
        private var currentActivityName: String = ""

        var isInForeground = false

        /**
         * Records only while no name is stored, so the first non-null activity wins and later
         * calls change nothing.
         */
        fun trackActivity(activity: Activity?) {
            if (currentActivityName.isEmpty() && activity != null) {
                currentActivityName = activity.localClassName
            }
        }

        /**
         * The setter overwrites without checks; setting an empty string lets trackActivity record
         * again.
         */
        var currentActivityNameValue : String
            get() = currentActivityName
            set(value) {
                currentActivityName = value
            }

        var isInitialized = false
        var isFirstLaunch = false
        var isDarkTheme = false
    }

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher, and nothing here cancels it, so
     * launched work runs on the main thread for the process lifetime.
     */
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    lateinit var appBuildConfiguration: AppBuildConfig
    lateinit var debugManager: DebugManager
    lateinit var appIconManager: AppIconManager
    lateinit var appLaunchRepository: AppSessionState
    lateinit var appMetrics: PushHandler
    lateinit var commonAnalytics: AppAnalytics
    lateinit var appNavigator: NetworkAnalytics
    lateinit var notificationCenter: NotificationCenter
    lateinit var remoteConfigManager: RemoteConfigManager

    private fun plantDebugLogger() {
        if (appBuildConfiguration.isDebugMode)
            timber.log.Timber.plant(timber.log.Timber.DebugTree())
    }

    /**
     * runCatching swallows any setup failure, so the app keeps running without crash reporting;
     * collection is off in debug builds.
     */
    protected fun initCrashlytics() {
        runCatching {
            FirebaseApp.initializeApp(this)
            FirebaseCrashlytics.getInstance().apply {
                setCrashlyticsCollectionEnabled(!BuildConfig.get().isDebugMode)
            }
        }
    }

    /**
     * User id and version name are set only when their sources are non-null and non-empty.
     */
    protected fun initFlurry(apiKey: String) {
        AppUtils.getDebugInfo(this, debugManager)?.let {
            if(it.isNotEmpty())
                FlurryAgent.setUserId(it)
        }

        AppUtils.getAppKey()?.let {
            if(it.isNotEmpty())
                FlurryAgent.setVersionName(it)
        }

        // 20 * 60 * 1000L is 1,200,000 ms, so a return within 20 minutes continues the previous
        // session.
        FlurryAgent.Builder()
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(20 * 60 * 1000L)
            .withLogEnabled(BuildConfig.get().isDebugMode)
            .withLogLevel(Log.VERBOSE)
            .withIncludeBackgroundSessionsInMetrics(true)
            .withPerformanceMetrics(FlurryPerformance.NONE)
            .withSessionForceStart(true)
            .build(this, apiKey)

        FlurryAgent.setReportLocation(true)
    }

    protected fun initAppsFlyer(apiKey: String) {
        // A blank or missing debug value falls back to a random UUID, giving a new id on each
        // launch.
        val uid = (AppUtils.getDebugInfo(this, debugManager)?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString())
        val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()
        val appConfig = BuildConfig.get()
        appsFlyer.setHost("", "appsflyersdk.com")
        appsFlyer.setCustomerUserId(uid)
        // The same uid stands in as Android ID data, while real Android ID and IMEI collection are
        // turned off.
        appsFlyer.setAndroidIdData(uid)
        appsFlyer.setCollectAndroidID(false)
        appsFlyer.setCollectIMEI(false)
        appsFlyer.setOutOfStore(appConfig.configSource);

        if (appConfig.isDebugMode) {
            appsFlyer.setDebugLog(true)
            appsFlyer.setLogLevel(AFLogger.LogLevel.INFO)
        }
        // 20 * 60 is 1,200 seconds, the same 20-minute window given to Flurry.
        appsFlyer.setMinTimeBetweenSessions(20 * 60)
        // init must come before start.
        appsFlyer.init(apiKey, AttributionListener(), this)
        appsFlyer.start(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after the base context attaches, before onCreate loads further classes.
        androidx.multidex.MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        plantDebugLogger()
        // Masking keeps only the night bits of uiMode, so the comparison is true only when night
        // mode is explicitly on.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        isDarkTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_YES

        // Notification channels exist only from API 26 (O).
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationHelper.createNotificationChannels(this)

        initCrashlytics()

        LanguageHandler.getInstance().restoreLocale(this)
        ThemeHandler.getInstance().loadTheme(this)

        runCatching {
            // The callback removes itself after the first activity is created, so this path tracks
            // at most one activity.
            registerActivityLifecycleCallbacks(object : DefaultActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    trackActivity(activity)
                    unregisterActivityLifecycleCallbacks(this)
                }
            })
        }.onFailure {
            it.printStackTrace()
        }

        // Process start and stop mark the whole app entering or leaving the foreground;
        // commonAnalytics must be assigned by then.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                isInForeground = true
                commonAnalytics.onSessionExpanded()
            }

            override fun onStop(owner: LifecycleOwner) {
                isInForeground = false
                commonAnalytics.onSessionFolded()
            }
        })

        appBuildConfiguration.appsFlyerKey.takeIf { it.isNotEmpty() }?.let {
            initAppsFlyer(it)
        }

        appBuildConfiguration.flurryKey.takeIf { it.isNotEmpty() }?.let {
            initFlurry(it)
        }

        appIconManager.resetIfNoneEnabled(this)
    }

    open fun initDependencies() {
        commonAnalytics.init()
        commonAnalytics.logDeviceInfo(this)

        // ErrorHandler stops a failure here from crashing the process. Called on the main thread,
        // the body is dispatched later, so isFirstRun below is read first.
        launch(ErrorHandler) {
            // 7.days.inWholeSeconds is 604,800; a gap of at least that many seconds, or a version
            // change, clears remote config before fetching.
            val updateConfig = appLaunchRepository.isVersionChanged()
                    || appLaunchRepository.getSecondsSinceLastLaunch() >= 7.days.inWholeSeconds
            if (updateConfig) {
                remoteConfigManager.resetRemoteConfig()
            }
            // Runs on every call, whether or not a reset happened.
            remoteConfigManager.updateRemoteConfig()
            commonAnalytics.logAbTests(this@PriravikApplication, remoteConfigManager)
        }
        isFirstLaunch = appLaunchRepository.isFirstRun()
        if (isFirstLaunch) {
            notificationCenter.sendTestLoginMessage(this)
        }
    }
}
