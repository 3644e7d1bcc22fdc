package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Title, description and date text of a joint trip.
 */
data class JointTripDetails(
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Date") @get:JvmName("getDateValue") var date: String? = null,
) {
    fun getDate(): String? = date
}
