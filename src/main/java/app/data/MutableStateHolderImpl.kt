package app.data

import app.model.MenuItem2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Starts with null. Emitting the current value again does not notify collectors.
 */
class MutableStateHolderImpl : StateHolder {

    private val stateFlow = MutableStateFlow<MenuItem2?>(null)

    override suspend fun setState(value: MenuItem2?) {
        stateFlow.emit(value)
    }

    /**
     * Read-only view, so callers cannot set the state themselves.
     */
    override fun get(): StateFlow<MenuItem2?> {
        return stateFlow.asStateFlow()
    }
}
