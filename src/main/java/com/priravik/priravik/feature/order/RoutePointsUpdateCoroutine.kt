/*
 * Applies a resolved route point at one index across the order screen. It marks the change for
 * analytics, replaces the point, lets the order view model process the response, updates any open
 * edit-route panel, and notifies the tracker.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.feature.route.EditRoutePanelFragment
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint

internal class RoutePointsUpdateCoroutine(
    private val fragment: OrderPanelFragment,
    private val index: Int,
    private val response: RoutePointResponse,
    private val points: List<RoutePoint>
) {

    suspend fun execute() {
        fragment.orderPanelAnalytics.markRouteChanged(index, response)
        fragment.routePointsViewModel.replacePoint(index, response)
        fragment.viewModel.processRoutePointResponse(index, response)
        // The edit panel is updated only when a child fragment tagged edit_route exists and is an
        // EditRoutePanelFragment. Otherwise this step is skipped.
        fragment.childFragmentManager.findFragmentByTag("edit_route")?.also {
            if (it is EditRoutePanelFragment)
                it.updatePoint(index, response)
        }
        fragment.orderPanelTracker.onRoutePointsAdded(index, response, points)
    }
}
