/*
 * Centers the map on the visible own-location marker once the activity's location check returns
 * true. In single-route-point mode it then waits 500 ms and highlights objects at that position,
 * then fetches its address.
 */
package com.priravik.priravik.feature.map

import com.rallevia.core.MapPos
import com.priravik.priravik.feature.core.BaseActivity2
import app.map.utils.MapPosConverter
import kotlinx.coroutines.launch

internal class FocusMarkerAction(
	private val fragment: OrderMapFragment
) : () -> Unit {
	override fun invoke() {
		(fragment.requireActivity() as? BaseActivity2)?.let { activity ->
			if (activity.requestLocationIfNeeded()) {
				// Nothing happens if the marker is missing, hidden or has no convertible position.
				fragment.myLocationMarker?.takeIf { it.isVisible }?.let { marker ->
					MapPosConverter.positionOf(marker)?.also { position ->
						fragment.mapView?.setFocusPos(position, 0.3f)
						if (fragment.viewModel.singleRoutePoint.value == true) {
							fragment.handler?.postDelayed({
								fun updateMapPosition(position: MapPos) {
									// A null map view also passes this check, so the follow-up
									// runs then; it is skipped only when the map reports idle
									// interaction.
									if (fragment.mapView?.isInteractionIdle() != true) {
										fragment.mapController?.highlightObjects(position)
										fragment.launch {
											fragment.viewModel.fetchAddress(
												fragment.mapView,
												position
											)
										}
									}
								}
								updateMapPosition(position)
							}, 500L)
						}
					}
				}
			}
		}
	}
}
