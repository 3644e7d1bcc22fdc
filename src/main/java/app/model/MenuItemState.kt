/*
 * Gson record of a menu item's type and its nullable count.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class MenuItemState(
    @SerializedName("type") var type: String,
    @SerializedName("count") var count: Int?,
)
