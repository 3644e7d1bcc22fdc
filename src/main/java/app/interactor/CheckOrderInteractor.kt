/*
 * Contract for mapping an OrderCheckResult to an OrderState, possibly null.
 */
package app.interactor

import app.model.OrderState

interface CheckOrderInteractor {
    suspend fun map(value: OrderCheckResult): OrderState?
}
