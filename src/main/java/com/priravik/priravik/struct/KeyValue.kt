package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class KeyValue(
    @SerializedName("Key") @get:JvmName("getKeyValue") var key: String? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
    @SerializedName("Id") var id: Long = 0L,
) {
    fun getValue(): String? = value
    fun getKey(): String? = key
}
