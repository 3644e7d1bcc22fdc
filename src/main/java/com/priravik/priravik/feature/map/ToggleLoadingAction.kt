/*
 * Shows or hides loading over the fragment's map container according to the captured flag.
 */
package com.priravik.priravik.feature.map

internal class ToggleLoadingAction(
	private val fragment: OrderMapFragment,
	private val loading: Boolean
) : () -> Unit {
	override fun invoke() {
		fragment.toggleLoading(loading, fragment.binding.mapContainer)
	}
}
