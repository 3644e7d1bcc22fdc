/*
 * Asks the tariffs view model for a tariffs panel for one category and shows it as a dialog. When
 * tariffs are picked, the listener launches a coroutine on the activity that passes the chosen
 * list and carrier back to the same view model.
 */
package com.priravik.priravik.feature.edittrip

import app.tariffs.panel.CategoriesScreen
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.launch

internal class CategoryTariffsCoroutine(
    private val activity: EditTripActivity,
    private val category: TariffCategory
) {

    suspend operator fun invoke() {
        val viewModel = activity.tariffsViewModel
        val dialog = viewModel.getTariffsPanel(category, object : CategoriesScreen.Listener {
            override fun onTariffSelected(useParams: MutableList<Tariff>, carrier: Carrier?) {
                activity.launch {
                    activity.tariffsViewModel.setTariffs(useParams, carrier)
                }
            }
        })

        // The view model can return no panel, and then nothing is shown.
        if (dialog != null) {
            dialog.show(activity.supportFragmentManager, "fragment_dialog")
        }
    }
}
