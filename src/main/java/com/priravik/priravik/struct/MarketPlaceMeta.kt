package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * A tariff that opens a marketplace page instead of an order: the page [url] and the [host] it is
 * opened for (sent back as a query parameter).
 */
data class MarketPlaceMeta(
    @SerializedName("Url") var url: String? = null,
    @SerializedName("Host") var host: String? = null,
)
