package app.dao

import app.settings.Settings2
import com.google.gson.Gson
import reflection.TypeCapture

/**
 * Holds a Settings2 as Gson JSON; a null or empty settingsJson means no settings are stored.
 */
data class SettingsWrapper(
    val id: Int = 0,
    val settingsJson: String? = null,
) {

    companion object {
        // Falls back to an empty wrapper when serialization fails
        fun Settings2?.toSettingsWrapper(): SettingsWrapper = runCatching {
            if (this != null) {
                SettingsWrapper(settingsJson = Gson().toJson(this))
            } else {
                SettingsWrapper()
            }
        }.getOrNull() ?: SettingsWrapper()

        /**
         * Returns null for a null wrapper, null or empty JSON, or JSON that Gson cannot parse.
         */
        fun SettingsWrapper?.fromSettingsWrapper(): Settings2? {
            return if (this?.settingsJson.isNullOrEmpty()) {
                null
            } else {
                runCatching {
                    // The anonymous TypeCapture subclass keeps the generic type for Gson at
                    // runtime.
                    Gson().fromJson<Settings2>(this?.settingsJson, object : TypeCapture<Settings2>() {}.type)
                }.getOrNull()
            }
        }
    }

}
