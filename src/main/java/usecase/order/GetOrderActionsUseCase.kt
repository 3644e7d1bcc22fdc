/*
 * Callable use case that returns the flow of an order's actions from OrderActionSource.
 */
package usecase.order

import app.order.OrderAction
import kotlinx.coroutines.Dispatchers
import app.order.OrderActionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GetOrderActionsUseCase(private val actionOrderRepository: OrderActionSource) :
    suspend (Long) -> Flow<List<OrderAction>> {

    /**
     * Only the call that obtains the flow runs on Dispatchers.IO. Collecting the flow runs in the
     * collector's context unless the flow itself switches.
     */
    override suspend fun invoke(orderId: Long): Flow<List<OrderAction>> = withContext(Dispatchers.IO) {
        actionOrderRepository.getActions(orderId)
    }
}
