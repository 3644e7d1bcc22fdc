/*
 * Callable use case that passes an order id and action to OrderActionSource.sendAction.
 */
package usecase.order

import app.order.OrderAction
import app.order.OrderActionSource

class RemoveOrderActionUseCase(private val actionOrderRepository: OrderActionSource) :
    suspend (Long, OrderAction) -> Unit {

    /**
     * Runs in the caller's context; unlike GetOrderActionsUseCase, it does not switch dispatchers.
     */
    override suspend fun invoke(orderId: Long, action: OrderAction) {
        actionOrderRepository.sendAction(orderId, action)
    }
}
