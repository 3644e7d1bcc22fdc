/*
 * Shows the carrier bottom sheet for a single tariff. Once a carrier is chosen, it saves that
 * tariff with the carrier and then tells the order view model, in that order.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.launch

internal class TariffClickCoroutine(
    private val fragment: OrderServiceFragment,
    private val tariff: Tariff?,
) {
    suspend operator fun invoke() {
        val dialog = OrderServiceFragment.getTariffsViewModel(fragment).createCarriersBottomSheet(tariff) { carrier ->
            fragment.launch {
                OrderServiceFragment.getTariffsViewModel(fragment).saveTariffs(
                    fragment.requireContext(),
                    tariff?.let { mutableListOf(it) },
                    carrier
                )
                OrderServiceFragment.getViewModel(fragment).onTariffsSelected()
            }
        }
        // A null dialog means nothing is shown.
        if (dialog != null) {
            dialog.showNow(fragment.childFragmentManager, "fragment_dialog")
        }
    }
}
