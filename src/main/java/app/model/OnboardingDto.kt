/*
 * Holds one onboarding item parsed by Gson from JSON with capitalized keys. Every field is
 * nullable and defaults to null, so a missing key stays null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class OnboardingDto(
  @SerializedName("Type") val type: String? = null,
  @SerializedName("Title") val title: String? = null,
  @SerializedName("Description") val description: String? = null,
  @SerializedName("Button") val button: String? = null,
  @SerializedName("ButtonUrl") val buttonUrl: String? = null,
  @SerializedName("ImageUrl") val imageUrl: String? = null,
  @SerializedName("IsShown") val isShown: Boolean? = null
)
