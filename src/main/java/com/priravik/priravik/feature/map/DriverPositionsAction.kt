package com.priravik.priravik.feature.map

import com.priravik.priravik.struct.DriverPosition

internal class DriverPositionsAction(
	private val fragment: OrderMapFragment,
	private val list: List<DriverPosition>
) : () -> Unit {
	override fun invoke() {
		// Passes a fresh mutable copy, so changes by the fragment do not touch list.
		fragment.setDriverPositions(list.toMutableList())
	}
}
