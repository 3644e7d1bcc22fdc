package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ActivatePromoCodeResponse(
    @SerializedName("Info") var info: String? = null,
    @SerializedName("PromoCode") var promoCode: String? = null,
    /** Promo to share after the code was activated (opens the promo details). */
    @SerializedName("SharePromo") var sharePromo: SharePromoResponseEx? = null,
    @SerializedName("ShareText") var shareText: String? = null,
) : SuccessMessageResponse()
