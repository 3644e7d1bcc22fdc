package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * The price block of a trip or joint trip: the price as text ([price], [priceText]), its HTML form
 * for the trip list, a description line, a footer and the payment it is paid with.
 */
data class PriceDetails(
    @SerializedName("Price") @get:JvmName("getPriceValue") var price: String? = null,
    @SerializedName("PriceText") var priceText: String? = null,
    @SerializedName("PriceHtml") @get:JvmName("getPriceHtmlValue") var priceHtml: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Footer") var footer: String? = null,
    @SerializedName("PaymentTitle") @get:JvmName("getPaymentTitleValue") var paymentTitle: String? = null,
) {
    fun getPrice(): String? = price

    fun getPriceHtml(): String? = priceHtml ?: priceText ?: price

    fun getPriceDescription(): String? = description

    fun getPaymentTitle(): String? = paymentTitle
}
