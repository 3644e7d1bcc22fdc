/*
 * Saves the selected tariffs and carrier through the tariffs view model, then triggers the order
 * view model's recalculation, in that order.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff

internal suspend fun saveTariffsAndCalculate(
  fragment: OrderPanelFragment,
  tariffs: List<Tariff>?,
  carrier: Carrier?
) {
  fragment.tariffsViewModel.saveTariffs(fragment.requireContext(), tariffs, carrier)
  fragment.viewModel.calculate()
}
