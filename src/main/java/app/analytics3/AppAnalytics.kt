/*
 * Declares app-wide analytics calls: startup, session expand and fold, device info, and A/B test
 * values read from remote config.
 */
package app.analytics3

import android.content.Context
import com.priravik.tools.remoteconfig.RemoteConfigManager

interface AppAnalytics {

    fun onSessionFolded()

    fun logDeviceInfo(context: Context)

    fun onSessionExpanded()

    fun logAbTests(context: Context, remoteConfigManager: RemoteConfigManager)

    fun init()
}
