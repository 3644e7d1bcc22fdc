package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class EmergencyPhone(
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Long? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Phone") var phone: String? = null,
) {
    fun id(): Long? = id
}
