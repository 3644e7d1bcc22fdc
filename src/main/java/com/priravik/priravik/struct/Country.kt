package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Country(
    @SerializedName("Cities") var cities: String? = null,
    @SerializedName("CurrencyCode") var currencyCode: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("IsoCode") var isoCode: String? = null,
    @SerializedName("Name") var name: String? = null,
)
