/*
 * Reacts to panel visibility. Showing the panel sets the order binding's state to 1, and hiding it
 * changes nothing.
 */
package com.priravik.priravik.feature.order

class PanelBindingListener internal constructor(
    private val fragment: OrderPanelFragment
) {

    fun onPanelShown() {
        fragment.binding.order.state = 1
    }

    fun onPanelHidden() {
    }
}
