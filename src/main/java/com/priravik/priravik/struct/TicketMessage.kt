package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TicketMessage(
    @SerializedName("SenderType") var senderType: String? = null,
    @SerializedName("Text") @get:JvmName("getTextValue") var text: String? = null,
    @SerializedName("Time") @get:JvmName("getTimeValue") var time: String? = null,
    @SerializedName("Unread") var unread: String? = null,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Rating") var rating: String? = null,
    @SerializedName("Route") var route: String? = null,
    @SerializedName("SenderName") var senderName: String? = null,
    @SerializedName("TripDate") var tripDate: String? = null,
    @SerializedName("TripId") var tripId: Long? = null,
) {
    fun getText(): String? = text
    fun getTime(): String? = time
}
