/*
 * Declares the settings contract: loading settings, sending a push token, reading cached settings
 * and address-suggestion config, and choosing among available languages.
 */
package app.interactor

import app.settings.Locale as AppLocale
import app.settings.Settings
import app.settings.SuggestAddressParams

interface SettingsRepository {
    /**
     * Force defaults to true, so a bare call requests a forced load; the result may be null.
     */
    suspend fun loadSettings(force: Boolean = true): Settings?
    suspend fun sendPushToken(token: String? = null, afterAuth: Boolean = false)
    fun getPrimarySettings(): Settings?
    fun getConfig(): SuggestAddressParams?
    fun saveLanguage(listener: AppLocale?)
    val languages: List<AppLocale>
    val languageNames: List<String>
}
