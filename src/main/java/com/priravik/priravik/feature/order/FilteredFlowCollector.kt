/*
 * Collector wrapper that forwards each value downstream unless it is a finished order deeplink.
 */
package com.priravik.priravik.feature.order

import app.model.OrderDeeplink
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value is forwarded, because the safe call gives null, which is not true.
        if ((value as OrderDeeplink?)?.isFinished != true) {
            collector.emit(value)
        }
    }
}
