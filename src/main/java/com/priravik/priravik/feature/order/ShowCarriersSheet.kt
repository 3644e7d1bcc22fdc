/*
 * Builds the carrier-choice bottom sheet for a tariff and shows it at once; nothing is shown when
 * the view model returns null.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.Tariff

internal suspend fun showCarriersSheet(fragment: OrderPanelFragment, tariff: Tariff) {
  fragment.tariffsViewModel.createCarriersBottomSheet(tariff, fragment.carrierSelectionCallback(tariff))?.showNow(
      fragment.childFragmentManager,
      "fragment_dialog"
  )
}
