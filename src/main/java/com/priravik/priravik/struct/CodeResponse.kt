package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CodeResponse(
    @SerializedName("LocalTimestamp") @set:JvmName("setLocalTimestampValue") var localTimestamp: Long? = null,
    /** "-1"/"-3" mark a wrong or expired code. */
    @SerializedName("Code") var code: String? = null,
    @SerializedName("Status") @get:JvmName("getStatusValue") var status: String? = null,
) : SuccessMessageResponse() {
    fun getStatus(): String? = status

    fun setLocalTimestamp(value: Long) {
        localTimestamp = value
    }
}
