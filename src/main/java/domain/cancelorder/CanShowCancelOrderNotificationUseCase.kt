/*
 * Decides whether a trip's cancel notification may be shown, and records the decision through the
 * order-action source. A trip that is missing, not a Status, inactive or not cancelable records
 * the latest notification action and returns false. An alive action returns true without a reload.
 * Otherwise the trip is reloaded and checked again.
 */
package domain.cancelorder

import app.interactor.TripsApi
import app.order.OrderAction
import app.order.OrderActionSource
import com.priravik.priravik.struct.status.Status
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class CanShowCancelOrderNotificationUseCase(
    private val actionOrderRepository: OrderActionSource,
    private val tripsInteractor: TripsApi
) : suspend (Long?) -> Boolean {
    override suspend fun invoke(tripId: Long?): Boolean {
        return withContext(Dispatchers.Default) {
            if (tripId == null) return@withContext false

            // A result that is not a Status becomes null, which isCancelable treats as false.
            var trip = tripsInteractor.loadTrip(tripId)?.let { runCatching { it as? Status }.getOrNull() }
            // Only the first emitted list is read. With no list, or no CancelNotification in it, a
            // default CancelNotification is used.
            val actions = actionOrderRepository.getActions(tripId).firstOrNull()
            val action =
                actions?.filterIsInstance<OrderAction.CancelNotification>()
                    ?.lastOrNull() as? OrderAction.CancelNotification ?: OrderAction.CancelNotification()
            if (!trip.isCancelable) {
                actionOrderRepository.sendAction(tripId, action)
                return@withContext false
            }

            if (action.isAlive()) {
                return@withContext true
            }

            trip = tripsInteractor.getTrip(tripId, true)?.let { runCatching { it as? Status }.getOrNull() }
            if (trip.isCancelable) {
                // Records a notification lasting 5 minutes, which is 300000 ms.
                actionOrderRepository.cancelAction(
                    tripId,
                    OrderAction.CancelNotification(TimeUnit.MINUTES.toMillis(5))
                )
                true
            } else {
                actionOrderRepository.sendAction(tripId, action)
                false
            }
        }
    }

    private val Status?.isCancelable: Boolean
        get() {
            val trip = this ?: return false
            // The trip must be both active and marked cancelable.
            return trip.isActive() && trip.canCancel
        }
}
