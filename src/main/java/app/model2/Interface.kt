/*
 * Carries the LogoType string that Gson reads, or null when the key is absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Interface(
    @SerializedName("LogoType") val logoType: String? = null,
) {
    companion object
}
