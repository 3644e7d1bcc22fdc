package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TariffItem(
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Multiply") var isMultiply: Boolean = false,
)
