/*
 * Error callback for deeplink flows with an empty body, so the throwable is dropped and nothing
 * emitted.
 */
package com.priravik.priravik.feature.order

import app.model.OrderDeeplink
import kotlinx.coroutines.flow.FlowCollector

internal class InitFlowErrorHandler : suspend (FlowCollector<OrderDeeplink>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<OrderDeeplink>, throwable: Throwable) {

    }
}
