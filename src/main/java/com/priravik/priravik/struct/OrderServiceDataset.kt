package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
/**
 * What the order-service screen shows: the order's tariffs and the tariff chosen among them.
 */
class OrderServiceDataset(
    val tariffs: List<Tariff>? = null,
    val selectedTariff: Tariff? = null,
)
