package app.model

import o7.b_2

/**
 * A null count means the server sent no count for this type.
 */
data class MenuItemState(
    @b_2("type") var type: String,
    @b_2("count") var count: Int?,
)
