package com.priravik.priravik.feature.order

import callmethods.CallMethodsAdapter

class PanelBindingListener internal constructor(
    private val fragment: OrderPanelFragment
) : CallMethodsAdapter.CallMethodsAdapterListener {

    override fun onPanelShown() {
        // Only the shown event writes state; hiding the panel leaves it unchanged.
        fragment.binding.order.state = 1
    }

    override fun onPanelHidden() {
    }
}
