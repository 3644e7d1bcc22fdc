/*
 * Callable that forwards one call to the fragment view model's updateAdditionalOptions.
 */
package com.priravik.priravik.feature.order

class UpdateAdditionalOptionsCoroutine(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke(){
        fragment.viewModel.updateAdditionalOptions()
    }
}
