/*
 * Maps a payment acquiring reply read from capitalized JSON keys; a field stays null when its key
 * is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AcquiringResponse(
    @SerializedName("FormUrl") var formUrl: String? = null,
    @SerializedName("Inside") var inside: Boolean? = null,
    @SerializedName("PostParameter") var postParameter: String? = null,
    @SerializedName("ErrorMessage") var errorMessage: String? = null
)
