/*
 * Opens the tariff-category dialog for one category and, when the user picks tariffs, saves them
 * through the tariffs view model and then tells the order view model, all in a coroutine on the
 * fragment.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.launch
import app.tariffs.panel.CategoriesScreen

internal class CategoryClickCoroutine(
    private val fragment: OrderServiceFragment,
    private val category: TariffCategory,
) {
    suspend operator fun invoke() {
        val dialog = OrderServiceFragment.getTariffsViewModel(fragment).createCategoriesScreen(
            category,
            false,
            TariffSelectedListener(fragment)
        )
        // createCategoriesScreen may return null, and then nothing is shown.
        if (dialog != null) {
            dialog.showNow(fragment.childFragmentManager, "fragment_dialog")
        }
    }
}

class TariffSelectedListener internal constructor(
    private val fragment: OrderServiceFragment,
) : CategoriesScreen.Callback {
    override fun onTariffSelected(list: List<Tariff>?, carrier: Carrier?) {
        // onTariffsSelected runs only after saveTariffs returns. The list and carrier may be null
        // and are passed on unchanged.
        fragment.launch {
            OrderServiceFragment.getTariffsViewModel(fragment).saveTariffs(
                fragment.requireContext(),
                list,
                carrier
            )
            OrderServiceFragment.getViewModel(fragment).onTariffsSelected()
        }
    }
}
