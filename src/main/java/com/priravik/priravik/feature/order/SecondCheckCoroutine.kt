package com.priravik.priravik.feature.order

class SecondCheckCoroutine(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke() {
        // Differs from ModelCheckCoroutine only in passing true as the last flag.
        getViewModel(fragment).createOrder(fragment.requireContext(), true, true)
    }
}
