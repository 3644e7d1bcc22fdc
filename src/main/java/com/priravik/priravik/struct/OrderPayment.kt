package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * One line of what a trip was paid with: the way ([name]), the amount and its text.
 */
data class OrderPayment(
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Price") var price: Double = 0.0,
    @SerializedName("FormattedPrice") var formattedPrice: String? = null,
) {
    fun getAmountText(): String? = formattedPrice ?: price.toString()

    fun getTitle(): String? = name
}
