package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Carrier(
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Title") var title: String? = null,
)
