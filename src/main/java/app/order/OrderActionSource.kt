/*
 * Sends and cancels per-order actions and exposes each order's actions as a flow.
 */
package app.order

import kotlinx.coroutines.flow.Flow

interface OrderActionSource {
    suspend fun sendAction(orderId:Long, actionOrder: OrderAction)
    suspend fun cancelAction(orderId:Long, actionOrder: OrderAction)
    fun getActions(orderId:Long):Flow<List<OrderAction>>
}
