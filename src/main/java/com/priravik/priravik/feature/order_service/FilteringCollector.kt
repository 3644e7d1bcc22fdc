package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.flow.FlowCollector
import app.model.OrderDeeplink

// Passes on every value except deeplinks that are already finished.
internal class FilteringCollector(
    private val downstream: FlowCollector<OrderDeeplink?>
) : FlowCollector<OrderDeeplink?> {
    /**
     * Null values pass through; only a non-null deeplink with isFinished true is dropped.
     */
    override suspend fun emit(value: OrderDeeplink?) {
        if (value?.isFinished != true) {
            downstream.emit(value)
        }
    }
}
