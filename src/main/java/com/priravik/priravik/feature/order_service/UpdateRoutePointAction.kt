/*
 * Suspending action that applies a new point response at one index to the adapter, the route
 * points view model and an open edit panel. It also runs the city check for that point, then
 * notifies the route updater.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.feature.route.EditRoutePanelFragment
import com.priravik.priravik.struct.RoutePointResponse

internal class UpdateRoutePointAction(
    private val fragment: OrderServiceFragment,
    private val index: Int,
    private val response: RoutePointResponse,
) {
    suspend operator fun invoke() {
        fragment.pointsAdapter().setPoint(index, response)
        fragment.orderRoutePointsViewModel().replacePoint(index, response)
        fragment.orderServiceViewModel().checkAddressCity(index, response, false)

        // The panel is looked up by the "edit_route" tag; if it is absent or of another type, its
        // update is skipped.
        val editFragment = fragment.childFragmentManager
            .findFragmentByTag("edit_route")
        if (editFragment is EditRoutePanelFragment) {
            editFragment.updatePoint(index, response)
        }

        // Called after every local update, so the updater runs with stored points already holding
        // the new response.
        fragment.routeUpdater().notifyRoutePointChanged(
            index,
            response,
            fragment.orderServiceViewModel().createRouteCallbacks().callbacks(),
        )
    }
}
