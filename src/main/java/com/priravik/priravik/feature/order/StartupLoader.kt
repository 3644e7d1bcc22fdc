/*
 * Reloads the order, then creates one only when the authorized LiveData holds true; null or false
 * skips creation.
 */
package com.priravik.priravik.feature.order

class StartupLoader(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke(){
        fragment.viewModel.reloadOrder(fragment.requireContext())
        if(fragment.viewModel.authorizedLiveData.value == true) {
            fragment.viewModel.createOrder(fragment.requireContext())
        }
    }
}
