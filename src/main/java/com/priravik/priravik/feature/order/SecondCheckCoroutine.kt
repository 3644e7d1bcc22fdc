package com.priravik.priravik.feature.order

class SecondCheckCoroutine(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke() {
        // Differs from ModelCheckCoroutine only in passing true as the last flag.
        fragment.viewModel.createOrder(fragment.requireContext(), true, true)
    }
}
