package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * The price of one tariff (TARIFFS_CALCULATE) or carrier (CARRIERS_CALCULATE): keyed by
 * [tariffId] or [carrierId] as strings; [crossedPrice] is the price before a discount.
 */
data class TariffCalculateResponse(
    @SerializedName("TariffId") var tariffId: String? = null,
    @SerializedName("CarrierId") var carrierId: String? = null,
    @SerializedName("Price") var price: String? = null,
    @SerializedName("CrossedPrice") var crossedPrice: String? = null,
) : SuccessMessageResponse()
