/*
 * Resumes order creation in the view model with auto-select-all off.
 */
package com.priravik.priravik.feature.order_service

internal suspend fun OrderServiceFragment.attachLoadCoroutine() {
    viewModel.createOrder(requireContext(), resume = true, autoSelectAll = false)
}
