/*
 * Sets a service route point at the given index. It marks the route as changed for analytics,
 * stores the point in the route points view model, and then notifies the tracker.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.route_meta.RoutePoint

internal class ServiceRoutePointCoroutine(
    private val fragment: OrderPanelFragment,
    private val index: Int,
    private val point: ServiceRoutePoint,
    private val response: RoutePointResponse,
    private val points: List<RoutePoint>
) {

    suspend fun execute() {
        // Here the response reaches only the tracker. It is not passed to the order view model or
        // to an edit-route panel.
        fragment.orderPanelAnalytics.markRouteChangedByIndex(index)
        fragment.routePointsViewModel.setServicePoint(index, point)
        fragment.orderPanelTracker.onRoutePointsAdded(index, response, points)
    }
}
