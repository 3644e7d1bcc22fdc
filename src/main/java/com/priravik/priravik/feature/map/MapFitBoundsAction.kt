/*
 * Fits the route line's bounds into a padded screen rectangle that is bottomed at the fragment's
 * map height.
 */
package com.priravik.priravik.feature.map

import com.rallevia.core.ScreenBounds
import com.rallevia.core.ScreenPos
import com.priravik.priravik.ui.widgets.ExtendedMapView

internal class MapFitBoundsAction(
	private val view: ExtendedMapView,
	private val fragment: OrderMapFragment
) : (Int) -> Unit {
	override fun invoke(padding: Int) {
		// With padding 20, width 1080 and map height 1600, the rectangle spans (20, 40) to (1060,
		// 1580).
		view.moveToFitBounds(
			fragment.routeLine?.bounds,
			com.rallevia.core.ScreenBounds(
				ScreenPos(
					padding.toFloat(),
					padding * 2f
				),
				ScreenPos(
					view.width - padding.toFloat(),
					fragment.mapHeight - padding.toFloat()
				)
			),
			false,
			0.35f
		)
	}
}
