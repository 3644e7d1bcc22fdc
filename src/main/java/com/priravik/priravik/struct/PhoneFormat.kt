package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PhoneFormat(
    @SerializedName("Formats") var formats: String? = null,
    @SerializedName("MaxLength") var maxLength: String? = null,
    @SerializedName("Prefix") var prefix: String? = null,
)
