/*
 * invoke ignores both the collector and the exception: it emits nothing and does not rethrow.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.flow.FlowCollector
import app.model.OrderDeeplink

// Swallows errors of the deeplink flow.
private class InitOrderErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<OrderDeeplink>,
        exception: Throwable
    ) {
    }
}
