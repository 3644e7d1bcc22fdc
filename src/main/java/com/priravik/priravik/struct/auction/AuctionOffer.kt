package com.priravik.priravik.struct.auction

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class AuctionOffer(
    @SerializedName("Accepted") var accepted: String? = null,
)
