package app.model

import json.JsonName

/**
 * Each constant's JsonName is identical to its own name, so the wire value equals the enum name.
 */
enum class Visibility {
  @JsonName("DISABLED") DISABLED,
  @JsonName("HIDDEN") HIDDEN,
  @JsonName("VISIBLE") VISIBLE
}
