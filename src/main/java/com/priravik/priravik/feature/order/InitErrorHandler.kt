/*
 * Error callback for order flows whose empty body drops the throwable and emits nothing.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.Order
import kotlinx.coroutines.flow.FlowCollector

internal class InitErrorHandler : suspend (FlowCollector<Order>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Order>, throwable: Throwable) {

    }
}
