/*
 * Takes a flow collector and an error, emits nothing and does not rethrow.
 */
package com.priravik.priravik.feature.route

import app.model.Trip
import kotlinx.coroutines.flow.FlowCollector

class TripRoutePointsErrorCoroutine {
    public suspend fun invoke(
        collector: FlowCollector<in Trip>,
        error: Throwable
    ): Unit {
    }
}
