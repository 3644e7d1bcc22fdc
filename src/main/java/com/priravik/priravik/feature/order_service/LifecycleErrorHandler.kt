package com.priravik.priravik.feature.order_service

import state.LoadState
import kotlinx.coroutines.flow.FlowCollector

// Swallows errors of the load state flow.
private class LifecycleErrorHandler {

    /**
     * Empty body: load state errors end the flow silently, emitting nothing.
     */
    suspend operator fun invoke(
        collector: FlowCollector<LoadState>,
        exception: Throwable
    ) {
    }
}
