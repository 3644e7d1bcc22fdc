package com.priravik.priravik.feature.order

import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Tariff

/**
 * The outcome of one price calculation as the order panel shows it: the tariff and response it
 * came from (read lazily through source), the price and the old price, whether the server sent a
 * message, the discount text and the price details.
 */
class PriceInfo(
    val source: () -> Pair<Tariff?, CalculateResponse>,
    val price: Double?,
    val oldPrice: Double?,
    val hasMessage: Boolean,
    val discountText: String?,
    val details: String?,
)
