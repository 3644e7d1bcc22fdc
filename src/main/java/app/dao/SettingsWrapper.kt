package app.dao

import app.settings.Settings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Holds a Settings as Gson JSON; a null or empty settingsJson means no settings are stored.
 */
data class SettingsWrapper(
    val id: Int = 0,
    val settingsJson: String? = null,
) {

    companion object {
        // Falls back to an empty wrapper when serialization fails
        fun Settings?.toSettingsWrapper(): SettingsWrapper = runCatching {
            if (this != null) {
                SettingsWrapper(settingsJson = Gson().toJson(this))
            } else {
                SettingsWrapper()
            }
        }.getOrNull() ?: SettingsWrapper()

        /**
         * Returns null for a null wrapper, null or empty JSON, or JSON that Gson cannot parse.
         */
        fun SettingsWrapper?.fromSettingsWrapper(): Settings? {
            return if (this?.settingsJson.isNullOrEmpty()) {
                null
            } else {
                runCatching {
                    // The anonymous TypeToken subclass keeps the generic type for Gson at
                    // runtime.
                    Gson().fromJson<Settings>(this?.settingsJson, object : TypeToken<Settings>() {}.type)
                }.getOrNull()
            }
        }
    }

}
