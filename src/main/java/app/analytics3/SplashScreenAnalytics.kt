package app.analytics3

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Splash screen analytics: the intent that started the app, back press, permission answers and
 * the screen start.
 */
interface SplashScreenAnalytics {
    fun handleIntent(intent: Intent?)
    fun onBack()
    fun openUrl(activity: Activity, permission: String, isSuccess: Boolean, screen: String)
    fun onStart(context: Context?)
}
