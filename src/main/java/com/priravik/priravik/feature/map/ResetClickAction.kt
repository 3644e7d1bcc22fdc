/*
 * Handles a reset tap only while the reset button is both visible and enabled. It first updates
 * the order, then launches the view model reset.
 */
package com.priravik.priravik.feature.map

import app.common.isVisible
import kotlinx.coroutines.launch

internal class ResetClickAction(
	private val fragment: OrderMapFragment
) : () -> Unit {
	override fun invoke() {
		if (fragment.binding.resetButton.isVisible()) {
			if (fragment.binding.resetButton.isEnabled) {
				fragment.updateOrder(false, 0, true)
				fragment.launch {
					fragment.viewModel.reset()
				}
			}
		}
	}
}
