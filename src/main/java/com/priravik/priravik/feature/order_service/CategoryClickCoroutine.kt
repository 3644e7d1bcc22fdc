package com.priravik.priravik.feature.order_service

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.launch
import tariffs.CategoryTariffsDialog

internal class CategoryClickCoroutine(
    private val fragment: OrderServiceFragment,
    private val category: TariffCategory,
) {
    suspend operator fun invoke() {
        // The false argument is passed as given and the listener handles the chosen tariffs.
        val dialog = OrderServiceFragment.getTariffsViewModel(fragment).createTariffsDialog(
            category,
            false,
            TariffSelectedListener(fragment)
        )
        // A null dialog means nothing is shown and no selection happens.
        if (dialog != null) {
            dialog.showDialog(fragment.childFragmentManager, "fragment_dialog")
        }
    }
}

class TariffSelectedListener internal constructor(
    private val fragment: OrderServiceFragment,
) : CategoryTariffsDialog.Listener {
    override fun onTariffSelected(list: List<Tariff>?, carrier: Carrier?) {
        // Both steps run in one coroutine, so onTariffsSelected always follows selectTariffs.
        fragment.launch {
            OrderServiceFragment.getTariffsViewModel(fragment).selectTariffs(
                fragment.requireContext(),
                list,
                carrier
            )
            OrderServiceFragment.getViewModel(fragment).onTariffsSelected()
        }
    }
}
