/*
 * Three visibility states whose Gson names match the constant names exactly.
 */
package app.model

import com.google.gson.annotations.SerializedName

enum class Visibility {
  @SerializedName("DISABLED") DISABLED,
  @SerializedName("HIDDEN") HIDDEN,
  @SerializedName("VISIBLE") VISIBLE
}
