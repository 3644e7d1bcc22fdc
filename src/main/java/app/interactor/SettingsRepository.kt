package app.interactor

import app.settings.AppLocale
import app.settings.Settings2
import app.settings.SuggestAddressParams

interface SettingsRepository {
    /**
     * Loading is forced unless the caller passes false.
     */
    suspend fun loadSettings(force: Boolean = true): Settings2?
    suspend fun sendPushToken(token: String? = null, afterAuth: Boolean = false)
    fun getPrimarySettings(): Settings2?
    fun getConfig(): SuggestAddressParams?
    fun registerListener(listener: AppLocale?)
    fun getNotifications(): List<AppLocale>
    fun getTokens(): List<String>
}
