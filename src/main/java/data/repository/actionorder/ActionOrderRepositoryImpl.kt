/*
 * Keeps a list of actions for each order id, with at most one action per type, and sends a copy of
 * that list to subscribers through a shared flow for each order. sendAction and cancelAction
 * change the list and emit its snapshot while holding one mutex, so each snapshot matches the list
 * as that change left it. getActions creates the order's flow the first time it is asked for.
 */
package data.repository.actionorder

import app.order.OrderAction
import app.order.OrderActionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap

class ActionOrderRepositoryImpl : OrderActionSource {
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )
    private val flowsByOrderId =
        ConcurrentHashMap<Long, MutableSharedFlow<List<OrderAction>>>()
    private val ordersByOrderId = ConcurrentHashMap<Long, MutableList<OrderAction>>()
    private val mutex = Mutex()

    private fun getFlowForOrder(orderId: Long) =
        flowsByOrderId.getOrPut(orderId) {
            // replay = 1 gives each new collector the latest snapshot, and DROP_OLDEST means emit
            // never suspends, so a slow collector may miss snapshots between the ones it sees.
            MutableSharedFlow<List<OrderAction>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST).also { sharedFlow ->
                scope.launch {
                    // The first snapshot is emitted asynchronously under the mutex, so it shows
                    // the list as it is when the lock is taken.
                    mutex.withLock {
                        sharedFlow.emit(
                            ordersByOrderId[orderId]?.toList() ?: listOf()
                        )
                    }
                }
            }
        }

    override suspend fun cancelAction(
        orderId: Long,
        actionOrder: OrderAction
    ) {
        mutex.withLock {
            // Cancelling on an unknown order adds no entry and emits an empty list.
            ordersByOrderId[orderId]?.removeAll { it.type == actionOrder.type }
            getFlowForOrder(orderId).emit(
                ordersByOrderId[orderId]?.toList() ?: emptyList()
            )
        }
    }

    override suspend fun sendAction(
        orderId: Long,
        actionOrder: OrderAction
    ) {
        mutex.withLock {
            // For example, a list [A of type X] followed by sending B of type X becomes [B].
            val updatedOrders = (ordersByOrderId[orderId] ?: mutableListOf()).also {
                it.removeAll { it.type == actionOrder.type }
                it.add(actionOrder)
            }
            ordersByOrderId[orderId] = updatedOrders

            val flow = getFlowForOrder(orderId)
            flow.emit(updatedOrders.toList())
        }
    }

    /**
     * Calling this for an unknown order id creates and keeps a flow for that id.
     */
    override fun getActions(orderId: Long): Flow<List<OrderAction>> =
        getFlowForOrder(orderId) // read-only view of the order's action updates
            .asSharedFlow()
}
