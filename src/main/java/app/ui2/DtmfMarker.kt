/*
 * Holds four strings that Gson reads from the JSON keys NoConnection, Menu, RegionBlocked and
 * AuthorizationError.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

data class DtmfMarker(
        @SerializedName("NoConnection")	val noConnection: String,
        @SerializedName("Menu")	val menu: String,
        @SerializedName("RegionBlocked")	val regionBlocked: String,
        @SerializedName("AuthorizationError")	val authorizationError: String
)
