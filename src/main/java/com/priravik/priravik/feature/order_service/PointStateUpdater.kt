/*
 * Shows the loader on a route item only when its index is the selected point and the badge count
 * is non-null.
 */
package com.priravik.priravik.feature.order_service

import app.adapter.RouteAdapterItem

internal class PointStateUpdater(
    private val model: OrderServiceViewModel
) : Function2<Int, RouteAdapterItem, Unit> {

    override fun invoke(firstIndex: Int, point: RouteAdapterItem) {

        point.isLoaderActive = (
            model.orderInteractor.selectedPointIndex == firstIndex &&
                    model.badgeCountMutable.value != null)
    }
}
