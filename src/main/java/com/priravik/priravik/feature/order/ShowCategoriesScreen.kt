package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.TariffCategory
import app.common.isVisible

internal suspend fun showCategoriesScreen(fragment: OrderPanelFragment, category: TariffCategory) {
  // Reports the id of the currently selected category's first tariff ("null" when nothing is selected)
  fragment.orderPanelAnalytics.trackTariffClick(fragment.categoriesAdapter?.getSelection()?.firstTariff?.id.toString())
  // A null screen shows no dialog; the tariff view's current visibility is passed in.
  fragment.tariffsViewModel.createCategoriesScreen(
      category,
      fragment.binding.tariff.isVisible(),
      TariffSelectionCallback(fragment)
  )?.showNow(
      fragment.childFragmentManager,
      "fragment_dialog"
  )
}
