package com.priravik.priravik.feature.order_service

import com.priravik.priravik.struct.Order
import kotlinx.coroutines.flow.FlowCollector

// Swallows errors of the order flow.
private class InitErrorHandler {

    /**
     * Empty body: the error is dropped and nothing is emitted, so the flow just completes.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Order>,
        exception: Throwable
    ) {
    }
}
