/*
 * Wraps a deeplink flow so each value from source reaches the downstream collector only through
 * FilteringCollector, filtering on every collection.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.OrderDeeplink

private class FilteredFlow(
    private val source: Flow<OrderDeeplink?>
) : Flow<OrderDeeplink?> {

    override suspend fun collect(collector: FlowCollector<OrderDeeplink?>) {
        source.collect(FilteringCollector(collector))
    }
}
