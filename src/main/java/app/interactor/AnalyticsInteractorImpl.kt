/*
 * Records each incoming intent in a shared in-memory store and reports the install referrer to the
 * server. processIntent appends every intent to a session list and keeps the initial one. On first
 * open or while in the foreground, it also saves that intent's URI to preferences once.
 * sendInstallReferrer sends at most one successful report, because isReady reads the flag the
 * report stores.
 */
package app.interactor

import android.content.Context
import android.content.Intent
import app.prefs.AppPreferences
import app.ui2.AppUtils
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.KeyValueStore

class AnalyticsInteractorImpl(
    private val serverApi: PriravikApi,
    private val prefs: AppPreferences,
    private val memoryCache: KeyValueStore
) : InstallReferrerTracker {
    override val isReady
        get() = prefs.installReferrerSent

    override fun processIntent(intent: Intent?, isInitial: Boolean) {
        if (intent == null) return

        // Copies any existing list, or starts a new one if the entry is missing or not a List, so
        // intents accumulate across calls.
        val m = (memoryCache.get("SessionDeepLinks") as? List<*>)?.toMutableList() ?: mutableListOf()
        m.add(intent)

        memoryCache.put("SessionDeepLinks", m)

        if (isInitial) {
            memoryCache.put("DeepLinkInitial", intent)
            // The saved deep link is written only while empty, so the first one is kept.
            if ((prefs.appWasFirstOpened || PriravikApplication.isInForeground) && prefs.installAppDeepLink.isEmpty()) {
                // Flag 1 is Intent.URI_INTENT_SCHEME. On failure an empty string is stored, which
                // leaves a later initial intent free to fill it.
                val uri = runCatching { intent.toUri(1) }
                prefs.installAppDeepLink = if (uri.isSuccess) uri.getOrThrow().toString() else ""
            }
        }
    }

    override suspend fun sendInstallReferrer(
        context: Context,
        referrer: String,
        apiVersion: Int,
        clickTimestamp: Long,
        installTimestamp: Long
    ) =
        withContext(Dispatchers.IO) {
            if (!isReady) {
                val referrerSent = serverApi.reportInstallReferrer(
                    referrer,
                    clickTimestamp,
                    installTimestamp,
                    apiVersion,
                    AppUtils.getAdvertisingId(context),
                    AppUtils.getAppsFlyerUid(context)
                )
                // A false result keeps isReady false, so the next call reports again.
                prefs.installReferrerSent = referrerSent
            }
        }
}
