/*
 * Suspend action that waits out an active order's duration, then clears the view model's
 * calculation, order draft and address suggestions in that sequence.
 */
package com.priravik.priravik.feature.order

import app.model.OrderScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StartOrderCreatingDelay(
    private val activeOrder: OrderScreenState.ActiveOrderState,
    private val model: OrderPanelViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // For example, a duration of 5000 ms becomes a 6000 ms wait.
        val delayValue =
            activeOrder.durationMillis.let { duration ->
                if (duration > 0) {
                    // A positive duration waits one extra second before the state is cleared
                    duration + 1000
                } else {
                    // Zero or negative durations pass through unchanged, and delay returns at once
                    // for them.
                    duration
                }
            }
        // If the coroutine is cancelled during this wait, none of the resets below run.
        delay(delayValue)
        model.clearCalculating()
        model.resetOrderDraft()
        model.suggestAddressInteractor.reset()
    }

}
