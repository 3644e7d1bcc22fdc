/*
 * Describes a locale as the server sends it in JSON and keeps three built-in ones, with English as
 * the default. The supported list is rebuilt on each call as English then Russian, and Persian is
 * appended only when the AppUtils check returns true.
 */
package app.settings

import app.ui2.AppUtils
import com.google.gson.annotations.SerializedName

data class Locale(
    @SerializedName("Name") var name: String,
    @SerializedName("ServerCode") var serverCode: String,
    @SerializedName("LanguageCode") var languageCode: String,
    @SerializedName("CountryCode") var countryCode: String
) {
    companion object {
        private val ENGLISH = Locale(
            name = "English",
            serverCode = "en",
            languageCode = "en",
            countryCode = "US"
        )

        val RUSSIAN = Locale(
            name = "Русский",
            serverCode = "ru",
            languageCode = "ru",
            countryCode = "RU"
        )

        private val PERSIAN = Locale(
            name = "فارسی",
            serverCode = "fa",
            languageCode = "fa",
            countryCode = "IR"
        )

        val default get() = ENGLISH

        fun getSupportedLocales(): List<Locale> =
            mutableListOf(default, RUSSIAN).apply {
                if (AppUtils.isMaximWhiteLabel()) {
                    add(PERSIAN)
                }
            }
    }

    /**
     * Builds the platform locale from languageCode and countryCode only, so name and serverCode
     * play no part; English gives en_US.
     */
    fun toLocale(): java.util.Locale {
        return java.util.Locale(languageCode, countryCode)
    }
}
