package app.data

import app.model.CalculateItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CalculateRepositoryImpl : CalculateRepository {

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
     * The empty item is set synchronously, so it is visible as soon as this returns.
     */
    override fun reset() {
        flow.value = CalculateItem.empty()
    }
}
