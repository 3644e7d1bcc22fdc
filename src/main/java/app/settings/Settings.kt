/*
 * Holds the server-side configuration that Gson fills from JSON keys such as DefaultLocale and
 * Locales. Every field is nullable, so a key absent from the payload stays null. Equality, hashing
 * and toString are written by hand over all eight fields, so a new field must be added to all
 * three or equal objects could hash differently.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class Settings {
    @SerializedName("DefaultLocale")
    var defaultLocale: Locale? = null

    @SerializedName("Locales")
    var locales: List<Locale>? = null

    @SerializedName("MarkerGravityRadius")
    var markerGravityRadius: Int? = null

    @SerializedName("HighlightMapObjects")
    var highlightMapObjects: Boolean? = null

    /**
     * The property name differs from its JSON key: this value is read from FirstAddressParams.
     */
    @SerializedName("FirstAddressParams")
    var suggestAddressParams: SuggestAddressParams? = null

    @SerializedName("NearMapObjectRadius")
    var nearMapObjectRadius: Int? = null

    @SerializedName("ShareMessage")
    var shareMessage: String? = null

    @SerializedName("ArrivalDriverTimeLimit")
    var arrivalDriverTimeLimit: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Settings) return false

        if (defaultLocale != other.defaultLocale) return false
        if (locales != other.locales) return false
        if (markerGravityRadius != other.markerGravityRadius) return false
        if (highlightMapObjects != other.highlightMapObjects) return false
        if (suggestAddressParams != other.suggestAddressParams) return false
        if (nearMapObjectRadius != other.nearMapObjectRadius) return false
        if (shareMessage != other.shareMessage) return false
        if (arrivalDriverTimeLimit != other.arrivalDriverTimeLimit) return false

        return true
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme, and each null field contributes 0.
     * Kotlin's hashCode on a nullable receiver returns 0 for null, so an all-null Settings hashes
     * to 0.
     */
    override fun hashCode(): Int {
        var result = defaultLocale.hashCode()
        result = 31 * result + (locales.hashCode())
        result = 31 * result + (markerGravityRadius?.hashCode() ?: 0)
        result = 31 * result + (highlightMapObjects.hashCode())
        result = 31 * result + (suggestAddressParams?.hashCode() ?: 0)
        result = 31 * result + (nearMapObjectRadius?.hashCode() ?: 0)
        result = 31 * result + (shareMessage?.hashCode() ?: 0)
        result = 31 * result + (arrivalDriverTimeLimit?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Settings(defaultLocale=$defaultLocale, locales=$locales, markerGravityRadius=$markerGravityRadius" +
            ", highlightMapObjects=$highlightMapObjects, suggestAddressParams=$suggestAddressParams" +
            ", nearMapObjectRadius=$nearMapObjectRadius, shareMessage=$shareMessage" +
            ", arrivalDriverTimeLimit=$arrivalDriverTimeLimit)"
    }
}
