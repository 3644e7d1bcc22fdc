/*
 * Forwards app lifecycle and environment events to an AnalyticsSink, reading saved deep link data
 * from AppPreferences and an in-memory KeyValueStore. Expanding a session logs an event at once
 * and starts a background job that reports referral ids later. Folding logs an event and cancels
 * that job, so the two calls are meant to alternate. Device info and A/B test logging each run
 * inside runCatching, so a failure drops that event instead of reaching the caller.
 */
package app.analytics3

import android.content.Context
import android.content.Intent
import analytics2.AnalyticsSink
import analytics2.QueryParams
import analytics2.RideInfoHelper
import app.model.UserMetadata
import app.prefs.AppPreferences
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.KeyValueStore
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AppAnalyticsImpl(
    private val analytics: AnalyticsSink,
    private val prefs: AppPreferences,
    private val memoryCache: KeyValueStore
) : AppAnalytics {

    /**
     * Holds the latest delayed referral job started by onSessionExpanded; it is null until the
     * first expand.
     */
    private var sessionJob: Job? = null

    override fun onSessionFolded() {
        analytics.logEvent("session_folded")
        // Cancelling while the job is still in its delay stops it before it reads any deep link,
        // so session_start_custom is not sent.
        sessionJob?.cancel()
    }

    override fun logDeviceInfo(context: Context) {
        runCatching {
            val metadata = UserMetadata.create(context)
            // Total memory is divided by 1 000 000 before being sent as text; every other value is
            // passed on as UserMetadata gives it.
            analytics.logEventWithParams("DEVICE_INFO", QueryParams.withParams(
                LinkedHashMap(),
                "cpuAbi" to metadata.cpuAbi,
                "cpuModel" to metadata.cpuModel,
                "cpuHardware" to metadata.cpuHardware,
                "openGlVersion" to metadata.openGlVersion,
                "screenResolution" to metadata.screenResolution.toString(),
                "screenSize" to metadata.screenSize,
                "totalMemory" to (metadata.totalMemory / (1000 * 1000)).toString(),
                "systemLocale" to metadata.systemLocale,
                "systemVersion" to metadata.systemVersion,
                "notifications" to metadata.notifications
            ))
        }
    }

    override fun onSessionExpanded() {
        analytics.logEvent("session_up")

        // The IO dispatcher keeps the wait and the preference read off the caller's thread.
        // Because the job lives in GlobalScope, only cancel through sessionJob ends it early.
        sessionJob = GlobalScope.launch(
            Dispatchers.IO +
                    ExceptionLogger(CoroutineExceptionHandler)
        ) {
            // referral ids are reported only if the session stays open for ten seconds
            delay(10000L)
            // A stored link that Intent.parseUri rejects gives null instead of failing the job.
            val initialDeepLinkIntent = runCatching {
                Intent.parseUri(prefs.installAppDeepLink, Intent.URI_INTENT_SCHEME)
            }.getOrNull()
            // Anything stored under this key that is not an Intent is treated as null.
            val currentIntent = memoryCache.get("DeepLinkInitial") as? Intent
            analytics.logEventWithParams("session_start_custom", QueryParams.withParams(
                LinkedHashMap(),
                "current_ref_id" to RideInfoHelper.getReferralId(currentIntent),
                "initial_ref_id" to RideInfoHelper.getReferralId(initialDeepLinkIntent)
            ))
        }
    }

    /**
     * Installed under the CoroutineExceptionHandler key, so an uncaught failure in the session job
     * is printed as a stack trace instead of going to the thread's default handler.
     */
    class ExceptionLogger(key: CoroutineExceptionHandler.Key) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    override fun logAbTests(context: Context, remoteConfigManager: RemoteConfigManager) {
        runCatching {
            val abTests = HashMap<String, String?>()
            // Keeps each cached key with the prefix abtest_ whose value is non-null and non-empty.
            // For example, abtest_a="x" and abtest_b="" give {abtest_a=x}.
            remoteConfigManager.getCachedKeys("abtest_")?.forEach { key ->
                remoteConfigManager.getCachedString(key)?.let { if (it.isNotEmpty()) it else null }?.let { abTests[key] = it }
            }
            // No event is sent when no test has a value.
            if (abTests.isNotEmpty()) {
                analytics.logEventWithParams("abTest", abTests)
            }
        }
    }

    override fun init() {
        analytics.logEvent("initAnalytics")
    }
}
