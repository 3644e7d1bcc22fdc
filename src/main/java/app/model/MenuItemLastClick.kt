package app.model

import o7.b_2

/**
 * Records when a menu item type was last clicked.
 */
data class MenuItemLastClick(
    @b_2("type")
    var type: String,

    @b_2("timestamp")
    var timestamp: Long,
)
