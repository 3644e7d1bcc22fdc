/*
 * Shares the current order deeplink as observable state and lets callers replace it.
 */
package app.data

import app.model.OrderDeeplink
import kotlinx.coroutines.flow.StateFlow

interface OrderDeeplinkRepository {
    fun get(): StateFlow<OrderDeeplink?>
    suspend fun setDeeplink(value: OrderDeeplink?)
}
