package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * One line of a price breakdown (CALCULATE_BRO): what it is for and its amount as text.
 */
data class PriceDetailsItem(
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Bold") var isBold: Boolean = false,
)
