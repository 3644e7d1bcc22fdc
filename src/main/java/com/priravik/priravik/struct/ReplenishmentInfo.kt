package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * How to top up the account: the suggested amount, a hint over the amount field and a description.
 */
data class ReplenishmentInfo(
    @SerializedName("Amount") var amount: String? = null,
    @SerializedName("Hint") var hint: String? = null,
    @SerializedName("Description") var description: String? = null,
) {
    fun amount(): String? = amount
    fun hint(): String? = hint
    fun description(): String? = description
}
