package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PhoneFormat(
    /** Masks with one "#" per digit, for example "+# (###) ###-##-##". */
    @SerializedName("Formats") var formats: List<String>? = null,
    /** Most digits a number may have (15 as in E.164 when the server sends none). */
    @SerializedName("MaxLength") var maxLength: Int = 15,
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

    companion object {
        /** Number of digit slots ("#") in a mask. */
        @JvmStatic
        fun digitsCount(format: String): Int = format.count { it == '#' }
    }
}
