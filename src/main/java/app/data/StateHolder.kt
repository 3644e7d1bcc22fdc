package app.data

import app.model.MenuItem2
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current MenuItem2 and exposes it as observable state.
 */
interface StateHolder {
    suspend fun setState(value: MenuItem2?)
    fun get(): StateFlow<MenuItem2?>
}
