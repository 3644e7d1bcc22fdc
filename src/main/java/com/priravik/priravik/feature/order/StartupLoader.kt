package com.priravik.priravik.feature.order

class StartupLoader(private val fragment: OrderPanelFragment) {
    suspend operator fun invoke(){
        getViewModel(fragment).reloadOrder(fragment.requireContext())
        // Only a flag value of exactly true creates the order; null or false skip it, and it is
        // read after reload.
        if(getViewModel(fragment).flagLiveData.value == true) {
            getViewModel(fragment).createOrder(fragment.requireContext())
        }
    }
}
