/*
 * Resumes order creation in the view model with auto-select-all on.
 */
package com.priravik.priravik.feature.order_service

internal suspend fun OrderServiceFragment.attachLoadAllCoroutine() {
    viewModel.createOrder(requireContext(), resume = true, autoSelectAll = true)
}
