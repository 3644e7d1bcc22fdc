/*
 * Bridges the categories screen's tariff choice back to the order panel by launching a coroutine
 * that saves the selection and then recalculates.
 */
package com.priravik.priravik.feature.order

import app.tariffs.panel.CategoriesScreen
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.launch

class TariffSelectionCallback(private val fragment: OrderPanelFragment) : CategoriesScreen.Callback {
  override fun onTariffSelected(tariffs: List<Tariff>?, carrier: Carrier?) {
    fragment.launch { saveTariffsAndCalculate(fragment, tariffs, carrier) }
  }
}
