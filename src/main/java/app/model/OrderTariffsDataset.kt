/*
 * Groups tariff categories under a title together with the chosen tariff ids and category, all
 * optional.
 */
package app.model

import com.priravik.priravik.struct.TariffCategory

data class OrderTariffsDataset(
    val title: CharSequence? = null,
    val categories: List<TariffCategory>? = null,
    val selectedTariffsIds: ArrayList<Int>? = null,
    val selectedCategory: TariffCategory? = null
)
