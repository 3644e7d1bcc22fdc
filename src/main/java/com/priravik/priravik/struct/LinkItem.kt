package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class LinkItem(
    @SerializedName("Url") var url: String? = null,
    @SerializedName("Type") var type: String? = null,
    @SerializedName("ItemId") var itemId: Int? = null,
    @SerializedName("Internal") var isInternal: Boolean = false,
)
