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
    @SerializedName("Id") var id: Long? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Date") var date: String? = null,
    /** 0 for a message of the other side (the driver). */
    @SerializedName("Type") var type: Int? = null,
    /** 0 for a message of the other side (the driver). */
    @SerializedName("Direction") var direction: Int? = null,
)
