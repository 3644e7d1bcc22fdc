/*
 * Asks the view model to check the first location, using the fragment's context.
 */
package com.priravik.priravik.feature.order

internal fun initStepSixteenCoroutine(fragment: OrderPanelFragment) {
    fragment.viewModel.checkFirstLocation(fragment.requireContext())
}
