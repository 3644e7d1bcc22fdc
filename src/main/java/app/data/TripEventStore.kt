/*
 * Stores the last menu state, plus menu click events, each recorded with a type and timestamp.
 */
package app.data

import app.model.MenuItemLastClick
import app.model.MenuState

interface TripEventStore {
    fun getLastEvent(): MenuState?
    fun setLastEvent(event: MenuState)
    fun clearEvents()
    suspend fun getEvents(): List<MenuItemLastClick>
    suspend fun recordEvent(type: String, timestamp: Long)
    suspend fun clearSession()
}
