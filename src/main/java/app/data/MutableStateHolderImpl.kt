/*
 * Keeps the current Trip, initially null, in a MutableStateFlow; setState emits new values and get
 * exposes them as a read-only StateFlow.
 */
package app.data

import app.model.Trip
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MutableStateHolderImpl : StateHolder {

    private val stateFlow = MutableStateFlow<Trip?>(null)

    override suspend fun setState(value: Trip?) {
        stateFlow.emit(value)
    }

    override fun get(): StateFlow<Trip?> {
        return stateFlow.asStateFlow()
    }
}
