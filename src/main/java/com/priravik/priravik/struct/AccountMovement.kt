package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * One movement of a payment account (ACCOUNT_MOVEMENTS): what it was, when, and the amount as text.
 */
data class AccountMovement(
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Amount") var amount: String? = null,
)
