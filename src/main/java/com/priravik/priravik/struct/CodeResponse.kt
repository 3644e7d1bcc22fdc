package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.status.Status

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CodeResponse(
    @SerializedName("LocalTimestamp") var localTimestamp: String? = null,
    @SerializedName("Status") @get:JvmName("getStatusValue") var status: Status? = null,
) : SuccessMessageResponse() {
    fun getStatus(): Status? = status
}
