/*
 * Holds a tariff list with the chosen tariff and carrier; every field defaults to null.
 */
package app.model

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff

data class OrderPriravikTariffsDataset(
        val tariffs: List<Tariff>? = null,
        val selectedTariff: Tariff? = null,
        val selectedCarrier: Carrier? = null
)
