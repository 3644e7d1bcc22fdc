/*
 * Declares reporting of install referrer data, including the response code and two timestamps in
 * seconds, and handling of incoming, possibly null intents.
 */
package app.interactor

import android.content.Context
import android.content.Intent

interface InstallReferrerTracker {
    val isReady: Boolean

    suspend fun sendInstallReferrer(
        context: Context,
        referrer: String,
        responseCode: Int,
        installBeginTimestampSeconds: Long,
        referrerClickTimestampSeconds: Long
    )

    fun processIntent(intent: Intent?, global: Boolean)
}
