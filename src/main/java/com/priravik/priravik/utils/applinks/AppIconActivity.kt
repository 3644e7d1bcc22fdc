package com.priravik.priravik.utils.applinks

import android.content.Intent
import android.os.Bundle
import app.analytics3.AppIconChanger
import com.priravik.priravik.feature.preferences.AppIconManager
import com.priravik.priravik.feature.splash.SplashScreen
import javax.inject.Inject

/**
 * Screenless app-link target that switches the launcher icon: the link names the icon by its key
 * in the "icon" query parameter (for example `...?action=appicon&icon=Rocket`). Only an icon that
 * [AppIconManager] currently offers is applied; then the app is opened again from its launcher.
 */
class AppIconActivity : AppIconActivityBase() {

    @Inject
    lateinit var appIconAnalytics: AppIconChanger

    @Inject
    lateinit var appIconManager: AppIconManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent?.data?.getQueryParameter("icon")
        // Keys compare without case, as the remote list of supported icons does.
        val icon = appIconManager.getAvailableIcons().firstOrNull { key != null && it.key.equals(key, ignoreCase = true) }
        if (icon != null && icon != appIconManager.getCurrentIcon(this)) {
            appIconManager.applyIcon(this, icon)
            appIconAnalytics.changeAppIcon(icon)
        }
        startActivity(Intent(this, SplashScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
