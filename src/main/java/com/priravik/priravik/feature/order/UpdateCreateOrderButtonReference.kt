/*
 * Exposes the fragment's updateCreateOrderButton as a (CreateOrderFlow) -> Unit function, so each
 * flow value passed in updates the button.
 */
package com.priravik.priravik.feature.order

internal class UpdateCreateOrderButtonReference(
    private val fragment: OrderPanelFragment
) : Function1<CreateOrderFlow, Unit> {

    fun updateCreateOrderButton(p0: CreateOrderFlow) {
        fragment.updateCreateOrderButton(p0)
    }

    override fun invoke(p1: CreateOrderFlow) {
        updateCreateOrderButton(p1)
    }
}
