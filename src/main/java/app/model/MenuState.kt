package app.model

import o7.b_2

data class MenuState(
    @b_2("countAll") var countAll: Int?,
    @b_2("itemsStates") var itemsStates: List<MenuItemState>,
) {

    /**
     * Returns the first matching entry's count, or null when the type is absent.
     */
    fun findCountByType(type: String): Int? {
        return itemsStates.firstOrNull {
            it.type == type
        }?.count
    }
}
