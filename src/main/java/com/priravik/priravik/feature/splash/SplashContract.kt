/*
 * Declares the operations a splash implementation must provide. These cover permission checks,
 * post-splash work, event tracking, install-referrer handling, launch counting, custom splash
 * loading and deep-link detection.
 */
package com.priravik.priravik.feature.splash

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.android.installreferrer.api.ReferrerDetails
import com.priravik.priravik.struct.CustomSplashSettings

interface SplashContract {
    fun hasPermissions(): Boolean
    fun runAfterSplash(done: suspend () -> (Unit))
    fun trackEvent(context: Context, category: String, action: String)
    /**
     * Both parameters have defaults, so callers can report the referrer with no code and no
     * details.
     */
    fun handleInstallReferrer(result: Int = -1, details: ReferrerDetails? = null)
    val launchCount: Int
    fun showNextScreen()
    /**
     * The callback may get null for no splash at all, or a bitmap paired with null settings.
     */
    fun loadCustomSplash(onResult: (Pair<Bitmap, CustomSplashSettings?>?) -> Unit)
    fun isDeepLinkIntent(intent: Intent): Boolean
    fun isFirstLaunch(): Boolean
}
