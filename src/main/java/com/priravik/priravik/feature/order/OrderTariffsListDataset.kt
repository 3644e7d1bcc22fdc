package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff

/**
 * The tariffs of the list mode (the tariffs of the first category), the one the order has
 * selected (null when none of them is in the order) and the order's carrier.
 */
data class OrderTariffsListDataset(
    val tariffs: List<Tariff>?,
    val selectedTariff: Tariff?,
    val carrier: Carrier?,
)
