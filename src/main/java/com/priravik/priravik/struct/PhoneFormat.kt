package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PhoneFormat(
    @SerializedName("Formats") var formats: String? = null,
    @SerializedName("MaxLength") var maxLength: String? = null,
    @SerializedName("Prefix") var prefix: String? = null,
    /** Phone code shown before the number, for example "+7". */
    @SerializedName("Code") var code: String? = null,
    /** "local" or "international". */
    @SerializedName("Type") var type: String? = null,
    @SerializedName("Regex") var regex: String? = null,
    @SerializedName("Replacement") var replacement: String? = null,
) {
    /** Same as [type]. */
    val kind: String?
        get() = type
}
