/*
 * Holds the latest order deeplink in a StateFlow that starts as null. setDeeplink hands the emit
 * to a private scope and returns without waiting for it, so a get() read right after may still
 * show the old value.
 */
package app.data

import app.model.OrderDeeplink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OrderDeeplinkRepositoryImpl : OrderDeeplinkRepository {
    /**
     * A parallelism of one runs these emits one at a time.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    private val deeplinkState = MutableStateFlow<OrderDeeplink?>(null)

    override fun get(): StateFlow<OrderDeeplink?> {
        return deeplinkState.asStateFlow()
    }

    override suspend fun setDeeplink(value: OrderDeeplink?) {
        scope.launch {
            deeplinkState.emit(value)
        }
    }
}
