/*
 * Keeps one mutable order draft and publishes a cloned snapshot of it through a StateFlow after
 * each change. Every public edit goes through updateOrderFlow, which runs the edit at once on the
 * caller's thread and then emits the snapshot on a scope that runs one emission at a time. Route
 * and tariff edits then call applyTariffRoutes, which pads or trims order.routePoints to the first
 * tariff's limits and may add an empty slot for the next point. The option and readiness getters
 * read the live draft, not the last snapshot.
 */
package app.data

import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.collections.filterNotNull

class OrderRepositoryImpl: OrderDraft {
    // One emission at a time, in the order of the changes: the last snapshot emitted is the last change.
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    /**
     * True only while no updateOrderFlow call is running; a nested call sees false, so it neither
     * resets the flag nor emits.
     */
    private var canUpdateOrder: Boolean = true
    
    /**
     * Holds the last published snapshot. It starts as an Order separate from the draft, so
     * observers see an empty order until the first edit.
     */
    private val _orderState: MutableStateFlow<Order> = MutableStateFlow(Order())
    /**
     * The draft every setter edits in place; the property itself is never reassigned, only its
     * fields change.
     */
    override val order: Order = Order()
    
    override fun observeOrder(): StateFlow<Order> {
        return _orderState.asStateFlow()
    }
    
    /**
     * Returns a new list of the options whose isIncluded is false; it is empty when order.options
     * is null.
     */
    override fun getAdditionalOptions(): List<Option> {
        val options = arrayListOf<Option>()
        
        order.options?.forEach {
            if (!it.isIncluded) {
                options.add(it)
            }
        }
        
        return options
    }
    
    override fun getOptions(): List<Option> {
        val options = arrayListOf<Option>()
        
        order.options?.forEach {
            if (it.isMandatory) {
                options.add(it)
            }
        }
        
        return options
    }
    
    /**
     * Collects only options that are selected and require input but still have null or blank text,
     * that is, selections whose input is missing.
     */
    override fun getSelectedOptions(): List<Option> {
        val options = arrayListOf<Option>()
        
        order.options?.forEach {
            if (it.isSelected && it.text.isNullOrBlank() && it.isInputRequired) {
                options.add(it)
            }
        }
        
        return options
    }
    
    /**
     * Reads the live draft, so the value can be newer than the last snapshot observers have
     * received.
     */
    override fun isReady(): Boolean? {
        return order.ready
    }
    
    override fun isLegalAccepted(): Boolean? {
        return order.legalAccepted
    }
    
    /**
     * Rebuilds the route from scratch: it clears both point collections, then adds one empty slot
     * per point in the first tariff's routeMeta, so 3 meta points give [null, null, null]. An
     * empty meta point list still counts as set up and leaves the route empty. With no tariff,
     * meta or point list, resetRoutePoints supplies two empty slots instead.
     */
    override fun submit(): Job = updateOrderFlow {
        order.servicePoints.clear()
        order.routePoints.clear()
        
        var isRouteSetup = false
        
        order.tariffs?.firstOrNull()?.apply {
            if (routeMeta?.points?.let {
                    for (point in it) {
                        order.routePoints.add(null)
                    }
                    
                    true
                } == true) {
                isRouteSetup = true
            }
        }
        
        if (!isRouteSetup) {
            resetRoutePoints()
        }
    }
    
    /**
     * Drops only the chosen service points; the route points are kept.
     */
    override fun reset(): Job = updateOrderFlow {
        order.servicePoints.clear()
    }
    
    override fun setRoute(route: List<RoutePointResponse?>): Job {
        return updateOrderFlow {
            order.servicePoints.clear()
            // Replaces the route with a new list holding the caller's points, then fits it without
            // trimming, so a route longer than maxPoints is kept.
            order.routePoints = ArrayList<RoutePointResponse?>().apply {
                addAll(route)
            }
            applyTariffRoutes(order, false)
        }
    }
    
    override fun setRoutePoint(position: Int, point: ServiceRoutePoint?): Job {
        return updateOrderFlow {
            // An empty service point also removes its route slot, and position must then be inside
            // routePoints or removeAt throws. The point is still recorded under the same key
            // afterwards.
            if (point?.isEmpty == true) {
                order.routePoints.removeAt(position)
            }
            
            order.servicePoints.put(position, point)
            applyTariffRoutes(order, false)
        }
    }
    
    override fun replaceRoutePoint(position: Int, routePoint: RoutePointResponse?): Job {
        return updateOrderFlow {
            // The position must already exist in routePoints. The service point for it is cleared
            // by mapping the key to null rather than removing the key.
            order.routePoints[position] = routePoint
            order.servicePoints.put(position, null)
            applyTariffRoutes(order, false)
        }
    }
    
    override fun setRoutePointComment(position: Int, comment: String?): Job {
        return updateOrderFlow {
            // Nothing happens when the position is out of range or the slot is empty; the route's
            // shape is unchanged, so no tariff fitting follows.
            order.routePoints.getOrNull(position)?.comment = comment
        }
    }
    
    override fun removeRoutePoint(position: Int): Job {
        return updateOrderFlow {
            // The first slot is only emptied, never removed, so the route keeps its starting slot.
            // Other removals shift later points down by one, and applyTariffRoutes may then add a
            // trailing empty slot.
            if (position == 0) {
                order.routePoints[0] = null
            } else {
                order.routePoints.removeAt(position)
            }
            
            applyTariffRoutes(order, false)
        }
    }
    
    override fun setContact(name: String?, phone: String?): Job {
        return updateOrderFlow {
            // Creates DeliveryInfo on demand so the sender fields can be set; the recipient and
            // order info of an existing one are kept.
            if (order.deliveryInfo == null) {
                order.deliveryInfo = DeliveryInfo()
            }
            
            order.deliveryInfo?.apply {
                senderName = name
                senderPhone = phone
            }
        }
    }
    
    override fun setDate(date: String?): Job {
        return updateOrderFlow {
            order.date = date
        }
    }
    
    override fun setComment(comment: String?): Job {
        return updateOrderFlow {
            order.comment = comment
        }
    }
    
    override fun setTariffs(tariffs: List<Tariff>?): Job {
        return updateOrderFlow {
            order.tariffs = tariffs
            // tariffIds follow tariffs and become null with them. This is the only caller that
            // asks applyTariffRoutes to trim an over-long route.
            order.tariffIds = tariffs?.map { it.id }
            applyTariffRoutes(order, true)
        }
    }
    
    override fun setPhone(phone: String?): Job {
        return updateOrderFlow {
            order.phone = phone
        }
    }
    
    override fun setPrice(price: Double): Job {
        return updateOrderFlow {
            order.price = price
        }
    }
    
    override fun setCarrier(carrier: Carrier?): Job {
        return updateOrderFlow {
            order.carrier = carrier
        }
    }
    
    override fun setAccepted(accepted: Boolean?): Job {
        return updateOrderFlow {
            order.accepted = accepted
        }
    }
    
    override fun setLegalAccepted(value: Boolean?): Job {
        return updateOrderFlow {
            order.legalAccepted = value
        }
    }
    
    override fun setDeliveryInfo(info: DeliveryInfo?): Job {
        return updateOrderFlow {
            order.deliveryInfo = info
        }
    }
    
    override fun setOrderInfo(orderInfo: String?): Job {
        return updateOrderFlow {
            if (order.deliveryInfo == null) {
                order.deliveryInfo = DeliveryInfo()
            }
            
            order.deliveryInfo?.apply {
                this.orderInfo = orderInfo
            }
        }
    }
    
    override fun setRecipient(name: String?, phone: String?): Job {
        return updateOrderFlow {
            if (order.deliveryInfo == null) {
                order.deliveryInfo = DeliveryInfo()
            }
            
            order.deliveryInfo?.apply {
                receiverName = name
                receiverPhone = phone
            }
        }
    }
    
    override fun clearSelection(): Job {
        return updateOrderFlow {
            // Drops the sender, recipient and order info together.
            order.deliveryInfo = null
        }
    }
    
    override fun setOrganization(name: String?, code: String?) : Job {
        return updateOrderFlow {
            order.organizationName = name
            order.organizationCode = code
        }
    }
    
    override fun setPaymentMethod(method: PaymentMethod?): Job {
        return updateOrderFlow {
            order.paymentMethod = method
        }
    }
    
    override fun setPaymentData(data: String?): Job {
        return updateOrderFlow {
            order.paymentData = data
        }
    }
    
    override fun setOptions(options: List<Option>?): Job {
        return updateOrderFlow {
            // Stores a new mutable list, but the Option objects in it are the caller's own.
            order.options = options?.toMutableList()
        }
    }
    
    override fun restoreOptions(options: List<Option>?, keepAll: Boolean): Job {
        return updateOrderFlow {
            // With no options yet, the given list is adopted, and the loop below then matches each
            // option with itself.
            if (order.options == null) {
                order.options = options?.toMutableList()
            }
            
            // For each pair with equal ids, the caller's text is copied when keepAll is set or the
            // caller's quantity is below 1. With keepAll false, a match whose quantity is 2 keeps
            // the draft's text. Options found in only one list are left untouched.
            order.options?.forEach { orderOption ->
                options?.forEach { option ->
                    if (orderOption.id == option.id && (keepAll || option.quantity < 1)) {
                        orderOption.text = option.text
                    }
                }
            }
        }
    }
    
    // Nested calls only run their block; the outermost call publishes a snapshot of the order.
    private fun updateOrderFlow(block: () -> Unit): Job {
        // Only a call that finds the flag true is the outermost one. It clears the flag so that
        // applyTariffRoutes and resetRoutePoints, which call back in from inside the block, only
        // run their edits.
        val isChangeable = canUpdateOrder
        canUpdateOrder = false
        try {
            block()
        } finally {
            // The flag is restored even when the block throws; the exception then propagates and
            // nothing is emitted.
            if (isChangeable) canUpdateOrder = true
        }
        val result = if (isChangeable) {
            // The snapshot is cloned here, before the coroutine is launched, rather than inside
            // it, where a later edit might already have run.
            val order = order.clone()
            scope.launch {
                _orderState.emit(order)
            }.also { canUpdateOrder = true }
        } else Job().apply {
            complete()
        }
        return result
    }
    
    // Fits the route points to the route limits of the first tariff.
    private fun applyTariffRoutes(order: Order, trimRoute: Boolean) {
        // Does nothing without tariffs. Every caller is already inside an updateOrderFlow block,
        // so the nested call below only runs the edit, and the order passed in is the draft
        // itself.
        val tariff = order.tariffs?.firstOrNull() ?: return
        
        updateOrderFlow {
            val meta = tariff.routeMeta
            // Without routeMeta there is no upper limit, and the prefix kept when trimming is 2
            // points.
            val maxPoints = meta?.maxPoints ?: Int.MAX_VALUE
            val metaPointsCount = meta?.points?.size ?: 2
            
            // Trimming happens only when tariffs are set, never on route edits. With 2 tariff
            // points, maxPoints 4 and 6 route points, the first 2 are kept, then the first
            // non-null point after them and the last non-null point, which is the destination.
            if (trimRoute && order.routePoints.size > maxPoints) {
                order.routePoints = order.routePoints.subList(0, metaPointsCount).toMutableList().apply {
                    if (maxPoints > metaPointsCount) {
                        val rest = order.routePoints.subList(metaPointsCount, order.routePoints.size).filterNotNull()
                        // With maxPoints 5, 2 meta points and 5 non-null points after them, 5 > 3,
                        // so the first 2 of them and the last are kept, giving 5 in total. Empty
                        // slots after the prefix are dropped here.
                        addAll(if (rest.size > maxPoints - metaPointsCount) rest.take(maxPoints - metaPointsCount - 1) + rest.last() else rest)
                    }
                } as ArrayList<RoutePointResponse?>
            }
            
            meta?.points?.apply {
                // Pads with empty slots up to the tariff's own point count, so [A] with 3 meta
                // points becomes [A, null, null].
                if (order.routePoints.size < size) {
                    for (i in order.routePoints.size until size) {
                        order.routePoints.add(null)
                    }
                }
                
                // One more empty slot is added only while both counts are below maxPoints and
                // either fewer than 2 slots exist or every slot is filled. With maxPoints 4, [A,
                // B] becomes [A, B, null], while [A, null] is left as is.
                if (size < maxPoints && order.routePoints.size < maxPoints && (order.routePoints.size < 2 || !order.routePoints.contains(null))) {
                    order.routePoints.add(null)
                }
            } ?: apply {
                // The same rule without the meta size check: [] grows to [null] and [A] to [A,
                // null], one slot per call.
                if (order.routePoints.size < maxPoints && (order.routePoints.size < 2 || !order.routePoints.contains(null))) {
                    order.routePoints.add(null)
                }
            }
        }
    }
    
    /**
     * Appends rather than replaces. submit clears routePoints first, so the route ends as two
     * empty slots, and no separate snapshot is emitted.
     */
    private fun resetRoutePoints() {
        updateOrderFlow {
            order.servicePoints.clear()
            order.routePoints.add(null)
            order.routePoints.add(null)
        }
    }
}
