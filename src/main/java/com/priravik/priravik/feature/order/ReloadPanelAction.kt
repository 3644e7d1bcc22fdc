/*
 * Adapts the fragment's reloadPanel call into a () -> Unit, so it can be passed wherever a
 * no-argument callback is expected.
 */
package com.priravik.priravik.feature.order

internal class ReloadPanelAction(
    private val fragment: OrderPanelFragment
) : () -> Unit {

    override fun invoke() {
        fragment.reloadPanel()
    }
}
