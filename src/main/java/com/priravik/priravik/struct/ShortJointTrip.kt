package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ShortJointTrip(
    @SerializedName("Description") @get:JvmName("getDescriptionValue") var description: String? = null,
    @SerializedName("Details") @get:JvmName("getDetailsValue") var details: String? = null,
    @SerializedName("Diff") var diff: String? = null,
    @SerializedName("Driver") var driver: String? = null,
    @SerializedName("End_time") var end_time: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Selectable") var isSelectable: Boolean = false,
    @SerializedName("Points") @get:JvmName("getPointsValue") var points: String? = null,
    @SerializedName("PriceDetails") @get:JvmName("getPriceDetailsValue") var priceDetails: PriceDetails? = null,
    @SerializedName("StatusText") @get:JvmName("getStatusTextValue") var statusText: String? = null,
    @SerializedName("Title") var title: String? = null,
) {
    fun getDescription(): String? = description
    fun getDetails(): String? = details
    fun getPoints(): String? = points
    fun getPriceDetails(): PriceDetails? = priceDetails
    fun getStatusText(): String? = statusText
}
