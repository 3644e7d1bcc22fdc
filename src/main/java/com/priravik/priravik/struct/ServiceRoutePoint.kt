package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ServiceRoutePoint(
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
) {
    /** A point without a name stands for no point: setting it removes the route point. */
    val isEmpty: Boolean
        get() = name.isNullOrBlank()

    fun getName(): String? = name
}
