/*
 * Waits for the active order's duration, then marks the order as created and resets address
 * suggestion.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.delay
import app.model.OrderScreenState.ActiveOrderState

private class OrderCreatingDelay(
    private val activeOrder: ActiveOrderState,
    private val model: OrderServiceViewModel
) {

    suspend fun run() {

        var delayTime = activeOrder.durationMillis

        // Only a positive duration gains one second, e.g. 5000 becomes 6000 ms; with zero or less,
        // delay returns at once.
        if (delayTime > 0) {

            delayTime += 1000
        }

        delay(delayTime)

        model.orderInteractor.onOrderCreated()
        model.suggestAddressInteractor.reset()
    }
}
