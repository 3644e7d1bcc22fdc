package app.data

import app.model.CalculateItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CalculateRepositoryImpl : CalculateRepository {

    /**
     * Owns its own scope so that reset can be called from non-suspending code.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Starts with the empty item, so readers always have a value.
     */
    private val flow = MutableStateFlow(CalculateItem.empty())

    override suspend fun emit(item: CalculateItem) {
        flow.emit(item)
    }

    override fun get(): StateFlow<CalculateItem> {
        return flow.asStateFlow()
    }

    /**
     * Fire-and-forget: the empty item is emitted asynchronously, so it may not be visible as soon
     * as this returns.
     */
    override fun reset() {
        scope.launch {
            emit(CalculateItem.empty())
        }
    }
}
