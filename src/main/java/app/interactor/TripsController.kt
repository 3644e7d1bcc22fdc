/*
 * Declares a holder of menu state with listener registration, a suspending refresh, type
 * notification and a stop call.
 */
package app.interactor

import app.model.MenuState

interface TripsController {

    val state : MenuState?

    fun addListener(listener: MenuListener)

    fun removeListener(listener: MenuListener)

    suspend fun refresh()

    suspend fun notifyType(type: String)

    fun stop()
}
