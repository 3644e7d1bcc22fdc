package com.priravik.priravik.feature.route

import app.model.MenuItem2
import kotlinx.coroutines.flow.FlowCollector

class TripRoutePointsErrorCoroutine {
    /**
     * Errors are swallowed: nothing is emitted to the collector.
     */
    public suspend fun invoke(
        collector: FlowCollector<in MenuItem2>,
        error: Throwable
    ): Unit {
    }
}
