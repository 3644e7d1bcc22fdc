/*
 * Holds a tariff list with the chosen tariff and carrier, plus an isEnabled flag that defaults to
 * true.
 */
package app.model

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff

class TariffSelectionDataset(
        val tariffs: List<Tariff>? = null,
        val selectedTariff: Tariff? = null,
        val selectedCarrier: Carrier? = null,
        val isEnabled: Boolean = true
)
