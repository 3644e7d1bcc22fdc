/*
 * Gson menu state with an overall count and per-type item counts.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class MenuState(
    @SerializedName("countAll") var countAll: Int?,
    @SerializedName("itemsStates") var itemsStates: List<MenuItemState>,
) {

    /**
     * Null when no item has this type or when that item's count is null.
     */
    fun findCountByType(type: String): Int? {
        return itemsStates.firstOrNull {
            it.type == type
        }?.count
    }
}
