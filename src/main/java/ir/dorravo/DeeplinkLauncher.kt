/*
 * Finds a deferred deeplink in install referrer data during the first session of a fresh install
 * and hands it to a registered listener, which decides whether to open it.
 * checkForDeferredDeeplink waits for the referrer data, then referrerReceived either decodes a
 * Base64 query parameter or sends a token through the network courier and parses the location
 * header it gets back. deferredDeeplinkReceived keeps the URI and a pending flag, so
 * setDeepLinkResponseListener can still deliver a link that arrived before any listener was set.
 * The listener runs on the UI executor, and the launch itself runs on the CPU executor.
 */
package ir.dorravo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.uiExecutor
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.getQueryParameter
import ir.dorravo.network.NetworkCourier
import ir.dorravo.referrer.Referrer
import ir.dorravo.referrer.internal.ReferrerLifecycle
import ir.dorravo.session.SessionIdProvider
import ir.dorravo.utils.callForHeader

internal class DeeplinkLauncher(
    private val sessionIdProvider: SessionIdProvider,
    private val networkCourier: NetworkCourier,
    private val referrerLifecycle: ReferrerLifecycle,
    private val referrer: Referrer,
    private val context: Context,
    private val applicationInfoHelper: ApplicationInfoHelper,
    metrixStorage: MetrixStorage,
) {
    private var deeplinkListener: OnDeeplinkResponseListener? = null
    /**
     * Stored through MetrixStorage. Once a listener has been called, every later deeplink for this
     * install is dropped.
     */
    private var deferredDeeplinkLaunched by metrixStorage.storedBoolean("deferred_deeplink_called", false)
    private var deeplinkUri: Uri? = null
    /**
     * True while a received link is waiting for a listener. Cleared as soon as one is called.
     */
    private var shouldCallListener = false

    private fun callDeeplinkListener(deeplinkUri: Uri) {
        // With no listener set nothing happens here, and the URI and pending flag stay in place
        // for a later listener.
        deeplinkListener?.let { listener ->
            deferredDeeplinkLaunched = true
            shouldCallListener = false
            var launchDeeplink = false
            // The listener's return value decides whether the link is opened. The launch happens
            // only if it returned true.
            uiExecutor {
                launchDeeplink = listener.launchReceivedDeeplink(deeplinkUri)
                cpuExecutor {
                    if (launchDeeplink) {
                        launchDeepLink(deeplinkUri)
                    }
                }
            }
        }
    }

    private fun deferredDeeplinkReceived(deeplinkUri: Uri) {
        if (deferredDeeplinkLaunched) return
        // Until a listener is called, a later referrer overwrites the stored URI.
        this.deeplinkUri = deeplinkUri
        shouldCallListener = true
        callDeeplinkListener(deeplinkUri)
    }

    private fun fetchDeferredDeeplink(referrer: String): Uri? {
        val deepLink = referrer.getQueryParameter(METRIX_DEEPLINK_KEY) ?: return null
        // The parameter is URL-safe Base64; a malformed value is treated as absent.
        val deepLinkDecode = try {
            Base64.decode(deepLink, Base64.URL_SAFE)
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The decoded bytes are read as text in the platform default charset.
        return Uri.parse(String(deepLinkDecode))
    }

    private fun fetchLegacyDeferredDeeplink(referrer: String) {
        try {
            referrer.getQueryParameter("metrix_token")
                ?.let {
                    // Only the location header of the response is used.
                    networkCourier.getDeeplink(it).callForHeader("location") {
                        parseLocation(it)?.let { deeplinkUri ->
                            deferredDeeplinkReceived(deeplinkUri)
                        }
                    }
                }
        } catch (e: Exception) {
            // Exceptions from reading the token or starting the request are logged and not
            // rethrown.
            Mlog.error
                .withError(e)
                .withTag("Deeplink")
                .log()
        }
    }

    private fun isMetrixDeeplink(referrer: String): Boolean {
        // This is a plain substring test on the decoded referrer, so the flag can match anywhere
        // in the text.
        return referrer.contains("is_deeplink=true")
    }

    /**
     * Opens the given deeplink inside this app, if one of its activities can handle it.
     */
    internal fun launchDeepLink(deeplinkUri: Uri) {
        val openerIntent = Intent(Intent.ACTION_VIEW, deeplinkUri).apply {
            // NEW_TASK allows starting from a non-activity context. setPackage limits resolution
            // to this app.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setPackage(context.packageName)
        }
        // Checking for a matching activity first avoids startActivity failing when nothing can
        // handle the link.
        if (context.packageManager.queryIntentActivities(openerIntent, 0).size > 0) {
            Mlog.info("Deeplink", "Opening deferred deeplink", "deeplink" to deeplinkUri.toString())
            context.startActivity(openerIntent)
        } else {
            Mlog.warn("Deeplink", "Unable to open deeplink", "deeplink" to deeplinkUri.toString())
        }
    }

    private fun parseLocation(location: String): Uri? {
        // Expected form: `intent://<path>#Intent;scheme=<scheme>;end`
        val match = INTENT_REGEX.find(location)
        if (match == null) {
            // Invalid deeplink found
            Mlog.error("Deeplink", "Invalid tracker location provided.", "Location" to location)
            return null
        }
        val (uri, scheme) = match.destructured
        return Uri.parse("$scheme://$uri")
    }

    private fun referrerReceived(referrer: String) {
        // The whole referrer is percent-decoded once, and every later check works on this text.
        val decodedReferrer = Uri.decode(referrer) ?: return

        if (isMetrixDeeplink(decodedReferrer)) {
            val deeplinkUri = fetchDeferredDeeplink(decodedReferrer)
            // A missing or undecodable metrix_deeplink parameter falls back to the token lookup.
            if (deeplinkUri == null)
                // Passes the decoded referrer to the token lookup.
                fetchLegacyDeferredDeeplink(decodedReferrer)
            else
                deferredDeeplinkReceived(deeplinkUri)
        }
    }

    fun checkForDeferredDeeplink() {
        // If deferred deeplink is already called for this install, abort
        // If this is not the first session of this install, abort
        // Only fetch deferred deeplink if it's a fresh install
        if (!deferredDeeplinkLaunched
            && sessionIdProvider.isFirstSession()
            && applicationInfoHelper.isFreshInstall()
        ) {
            // Once the referrer data is received, fetch and parse any existing deferred deeplink
            referrerLifecycle.waitForReferrerData {
                // Every referrer source is checked in turn.
                referrer.allReferrerData.forEach { referrerData ->
                    referrerData.referrer?.let {
                        referrerReceived(it)
                    }
                }
            }
        }
    }

    fun setDeepLinkResponseListener(deeplinkListener: OnDeeplinkResponseListener?) {
        this.deeplinkListener = deeplinkListener
        deeplinkUri?.let {
            // Delivers a link that arrived before any listener existed, as long as it is still
            // pending in the first session.
            if (!deferredDeeplinkLaunched
                && sessionIdProvider.isFirstSession()
                && shouldCallListener
            ) {
                callDeeplinkListener(it)
            }
        }
    }

    companion object {
        private const val METRIX_DEEPLINK_KEY = "metrix_deeplink"

        /**
         * Group 1 is greedy up to the last `#`. Group 2 is the scheme value up to the next
         * semicolon.
         */
        private val INTENT_REGEX = "intent://(.*)#.*scheme=([^;]*);".toRegex()
    }
}
