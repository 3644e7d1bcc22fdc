package app.model

import json.JsonName

/**
 * Every field is nullable with a null default, so a payload missing any key still parses.
 */
data class OnboardingDto(
  @JsonName("Type") val type: String? = null,
  @JsonName("Title") val title: String? = null,
  @JsonName("Description") val description: String? = null,
  @JsonName("Button") val button: String? = null,
  @JsonName("ButtonUrl") val buttonUrl: String? = null,
  @JsonName("ImageUrl") val imageUrl: String? = null,
  @JsonName("IsShown") val isShown: Boolean? = null
)
