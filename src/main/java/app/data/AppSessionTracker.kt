/*
 * Captures launch facts once, when the tracker is built. The previous first-run flag, version code
 * and launch time are read from preferences into memory. The stored values are then overwritten
 * with this launch's values, so the getters answer about the launch before this one. Building a
 * second tracker in the same launch would see the values the first one just wrote.
 */
package app.data

import app.buildconfig.BuildConfig
import app.prefs.AppPreferences

class AppSessionTracker(private val prefs: AppPreferences) : AppSessionState {
    private var firstRun: Boolean = true
    private var cachedVersion: Int? = null
    private var lastLaunch: Long? = null

    init {
        saveSession()
    }

    /**
     * Each field must be read before its preference is overwritten; swapping the two steps would
     * make every launch look unchanged.
     */
    private fun saveSession() {
        firstRun = prefs.appWasFirstOpened
        prefs.appWasFirstOpened = false

        cachedVersion = prefs.appVersionCode
        prefs.appVersionCode = BuildConfig.get().versionCode

        lastLaunch = prefs.appPreviousLaunchTime
        prefs.appPreviousLaunchTime = System.currentTimeMillis()
    }

    override fun isFirstRun(): Boolean = firstRun

    override fun getSecondsSinceLastLaunch(): Long {
        val now = System.currentTimeMillis()
        // With no recorded launch, now is used, so the result is 0.
        val lastLaunchInternal = lastLaunch ?: now
        val seconds = (now - lastLaunchInternal) / 1000
        // A negative gap, for example a stored time after the current clock, is clamped to 0.
        return if (seconds > 0) seconds else 0
    }

    override fun isVersionChanged(): Boolean {
        val prevVersion = cachedVersion
        val currentVersion = BuildConfig.get().versionCode
        // A version that was never stored counts as changed.
        return prevVersion == null || prevVersion != currentVersion
    }
}
