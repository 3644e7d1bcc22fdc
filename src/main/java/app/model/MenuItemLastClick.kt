/*
 * Gson record of the last click on a menu item, with its type and timestamp.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class MenuItemLastClick(
    @SerializedName("type")
    var type: String,

    @SerializedName("timestamp")
    var timestamp: Long,
)
