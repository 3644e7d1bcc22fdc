/*
 * Reapplies the view model's current tariffs state to the fragment's route, and does nothing while
 * that state is null.
 */
package com.priravik.priravik.feature.map

internal class ApplyPendingStateAction(
	private val fragment: OrderMapFragment
) : () -> Unit {
	override fun invoke() {
		fragment.viewModel.tariffsState.value?.also {
			fragment.applyRoute(it)
		}
	}
}
