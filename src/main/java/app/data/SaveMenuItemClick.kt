/*
 * Stores a menu click count through the city DAO and reports success as a Boolean instead of
 * throwing.
 */
package app.data

import app.dao.MenuClickItem

internal suspend fun NewLocalDataSourceImpl.saveMenuItemClick(
    menuId: String?,
    itemId: Long?,
    count: Int?
): Boolean {
    return try {
        // Any null argument skips the insert and returns false.
        if (menuId == null || itemId == null || count == null) false
        else {
            database.cityDao.insert(MenuClickItem(itemId, menuId, count))
            true
        }

    } catch (t: Throwable) {
        t.printStackTrace()
        false
    }
}
