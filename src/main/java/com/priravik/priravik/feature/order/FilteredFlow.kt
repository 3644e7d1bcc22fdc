/*
 * Wraps a deeplink flow so collection goes through a collector that drops deeplinks marked
 * finished.
 */
package com.priravik.priravik.feature.order

import app.model.OrderDeeplink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val source: Flow<OrderDeeplink>) : Flow<OrderDeeplink> by source {
    override suspend fun collect(collector: FlowCollector<OrderDeeplink>) {
        source.collect(FilteredFlowCollector(collector))
    }
}
