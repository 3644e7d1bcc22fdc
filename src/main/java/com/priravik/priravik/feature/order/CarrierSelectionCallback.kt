/*
 * Wraps a carrier choice in a coroutine on the order panel fragment, so it can be passed wherever
 * a (Carrier?) -> Unit callback is expected. The coroutine saves the tariff with that carrier and
 * then recalculates.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.launch

internal class CarrierSelectionCallback(
    private val fragment: OrderPanelFragment,
    private val tariff: Tariff?
) : Function1<Carrier?, Unit> {

    fun onCarrierSelected(carrier: Carrier?) {
        fragment.launch {
            fragment.tariffsViewModel.saveTariffs(
                fragment.requireContext(),
                tariff?.let { mutableListOf(it) },
                carrier
            )
            // This runs only after saveTariffs returns in the same coroutine, so the calculation
            // sees the saved carrier. A null tariff is passed as a null list, not an empty one.
            fragment.viewModel.calculate()
        }
    }

    override fun invoke(carrier: Carrier?) {
        onCarrierSelected(carrier)
    }
}
