package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Actions of the app's menus that lead out of the app.
 */
object MenuInteractor {

    /**
     * Opens the system screen of this app's settings (permissions, notifications). A device
     * without that screen opens the general settings instead; if neither exists nothing happens.
     */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        val intents = listOf(details, Intent(Settings.ACTION_SETTINGS))
        for (intent in intents) {
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (runCatching { context.startActivity(intent) }.isSuccess) return
        }
    }
}
