/*
 * Holds tariff categories, the ids of the selected tariffs and the selected category; isEnabled
 * defaults to true.
 */
package app.model

import com.priravik.priravik.struct.TariffCategory

class TariffCategoriesDataset(
        val categories: List<TariffCategory>? = null,
        val selectedTariffsIds: List<Int>? = null,
        val selectedCategory: TariffCategory? = null,
        val isEnabled: Boolean = true
)
