package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Carrier(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("CarrierId") var carrierId: String? = null,
    /** 1 for a cargo carrier. */
    @SerializedName("Kind") var kind: Int? = null,
    /** 1 for the carrier chosen by default. */
    @SerializedName("Primary") var primary: Int? = null,
    @SerializedName("Options") var options: List<Option>? = null,
) {
    fun duplicate(): Carrier = copy(options = options?.map { it.clone() })
}
