/*
 * Keeps the last MenuState in memory and stores menu click events through LocalDataSource. Each
 * event is tagged with the city id of the current user, taken from UserSessionStore. The in-memory
 * state is lost when the instance is discarded, while the click events stay in local storage.
 */
package app.data

import app.model.MenuItemLastClick
import app.model.MenuState

class MenuStateRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val authDataRepository: UserSessionStore
) : TripEventStore {

    private var menuState: MenuState? = null

    override fun clearEvents() {
        menuState = null
    }

    override fun getLastEvent(): MenuState? {
        return menuState
    }

    /**
     * Deletes all locally stored trips first, then drops the in-memory state.
     */
    override suspend fun clearSession() {
        localDataSource.deleteAllTrips()
        this.menuState = null
    }

    /**
     * If the user has no city, the city id is passed on as null.
     */
    override suspend fun recordEvent(type: String, timestamp: Long) {
        localDataSource.saveMenuItemClick(
            type, timestamp, authDataRepository.getUser().city?.id
        )
    }

    override fun setLastEvent(menuState: MenuState) {
        this.menuState = menuState
    }

    override suspend fun getEvents(): List<MenuItemLastClick> {
        return localDataSource.getMenuItems(authDataRepository.getUser().city?.id)
    }
}
