/*
 * Moves the map to the requested focus location and zooms when a zoom is given. It uses 0.3 and
 * 0.6 when animate is true and zero otherwise. It then starts nearby-driver updates and, after 500
 * ms, highlights objects at that spot.
 */
package com.priravik.priravik.feature.map

import android.location.Location
import app.map.utils.MapPosConverter
import app.model.OrderMapFocusedLocation

internal class LocationFocusAction(
	private val focused: OrderMapFocusedLocation?,
	private val fragment: OrderMapFragment
) : () -> Unit {
	override fun invoke() {
		focused?.also { item ->
			item.location?.also { location ->
				fragment.mapView?.setFocusPos(
					MapPosConverter.toMapPos(location),
					if (item.animate == true) 0.3f else 0f
				)
				item.zoom?.toFloat()?.let {
					fragment.mapView?.setZoom(
						it,
						if (item.animate == true) 0.6f else 0f
					)
				}
				fragment.viewModel.startNearDriversUpdates()
				fragment.handler?.postDelayed({
					fun updateMapPosition(location: Location) {
						// Highlighting is skipped only when the map reports its interaction as
						// idle.
						if (fragment.mapView?.isInteractionIdle() != true) {
							fragment.mapController?.highlightObjects(MapPosConverter.toMapPos(location))
						}
					}
					updateMapPosition(location)
				}, 500L)
			}
		}
	}
}
