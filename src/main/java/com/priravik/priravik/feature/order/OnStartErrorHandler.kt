/*
 * Error callback for load state flows whose empty body ignores the throwable and emits nothing.
 */
package com.priravik.priravik.feature.order

import app.interactor.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class OnStartErrorHandler : suspend (FlowCollector<LoadState>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<LoadState>, throwable: Throwable) {
    }
}
