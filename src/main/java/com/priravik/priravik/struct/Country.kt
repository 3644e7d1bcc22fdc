package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Country(
    @SerializedName("Cities") var cities: List<City> = emptyList(),
    @SerializedName("CurrencyCode") var currencyCode: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("IsoCode") var isoCode: String? = null,
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Code") @get:JvmName("getCodeValue") var code: String? = null,
    /** The country's phone data, filled in from COUNTRIES. */
    @SerializedName("Info") var info: CountryInfo? = null,
) {
    fun getCode(): String? = code ?: isoCode

    fun getName(): String? = name

    fun setCountryInfo(info: CountryInfo?) {
        this.info = info
    }
}
