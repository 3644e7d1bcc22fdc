package app.data

import app.model.Trip
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current Trip and exposes it as observable state.
 */
interface StateHolder {
    suspend fun setState(value: Trip?)
    fun get(): StateFlow<Trip?>
}
