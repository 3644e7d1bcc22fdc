package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CalculateResponse(
    @SerializedName("Currency") var currency: String? = null,
    @SerializedName("Data") var data: String? = null,
    @SerializedName("OrderDistance") var orderDistance: Double? = null,
    @SerializedName("Price") var price: Double? = null,
    @SerializedName("PriceDetails") var priceDetails: PriceDetails? = null,
    @SerializedName("PriceResult") var priceResult: String? = null,
    @SerializedName("ResultCode") var resultCode: String? = null,
    @SerializedName("SharedIntercity") var sharedIntercity: String? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("TimeToArrival") var timeToArrival: String? = null,
    @SerializedName("Title") var title: String? = null,
) : SuccessMessageResponse()
