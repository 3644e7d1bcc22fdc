package app.settings

import com.google.gson.annotations.SerializedName

/**
 * The settings payload sent with API requests (built by ParamsProviderImpl): the user's and the
 * device's locale, the mobile country code, the device and build values, and the location when
 * one is known (null otherwise).
 */
data class ApplicationSettings(
    @SerializedName("OverrideLocale") var overrideLocale: String? = null,
    @SerializedName("SystemLocale") var systemLocale: String? = null,
    @SerializedName("Mcc") var mcc: String? = null,
    @SerializedName("Values") var values: SettingsValues? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null
)
