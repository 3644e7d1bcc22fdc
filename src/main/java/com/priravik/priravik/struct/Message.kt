package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Message(
    @SerializedName("Arg1") var arg1: String? = null,
    @SerializedName("Arg2") var arg2: String? = null,
    @SerializedName("Obj") var obj: String? = null,
    @SerializedName("What") var what: String? = null,
)
