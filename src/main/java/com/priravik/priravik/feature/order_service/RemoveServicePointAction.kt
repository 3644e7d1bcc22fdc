/*
 * Suspending action that removes a point at one index from the adapter, then stores the given
 * service point at that same index. Last, it notifies the route updater with the response and
 * callbacks.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint

internal class RemoveServicePointAction(
    private val fragment: OrderServiceFragment,
    private val index: Int,
    private val point: ServiceRoutePoint,
    private val response: RoutePointResponse,
) {
    suspend operator fun invoke() {
        fragment.pointsAdapter().removeAt(index)
        fragment.orderRoutePointsViewModel().setServicePoint(index, point)
        // Runs last so the updater sees the adapter and view model already changed; callbacks are
        // fetched from the order view model on each call.
        fragment.routeUpdater().notifyRoutePointChanged(
            index,
            response,
            fragment.orderServiceViewModel().createRouteCallbacks().callbacks(),
        )
    }
}
