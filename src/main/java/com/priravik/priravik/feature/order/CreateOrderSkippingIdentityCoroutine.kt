package com.priravik.priravik.feature.order

class CreateOrderSkippingIdentityCoroutine(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke() {
        // Differs from CreateOrderCoroutine only in passing true as the last flag.
        fragment.viewModel.createOrder(fragment.requireContext(), true, true)
    }
}
