package com.priravik.priravik.struct

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TicketMessage(
    /** Who wrote it: 0 the user, above 0 support. */
    @JsonAdapter(TicketSenderTypeDeserializer::class)
    @SerializedName("SenderType") var senderType: Int? = null,
    @SerializedName("Text") @get:JvmName("getTextValue") var text: String? = null,
    @SerializedName("Time") @get:JvmName("getTimeValue") var time: String? = null,
    /** Above 0 while the user has not read the message. */
    @JsonAdapter(IntFlagDeserializer::class)
    @SerializedName("Unread") var unread: Int? = null,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Rating") var rating: String? = null,
    @SerializedName("Route") var route: List<RoutePointResponse?>? = null,
    @SerializedName("SenderName") var senderName: String? = null,
    @SerializedName("TripDate") var tripDate: String? = null,
    @SerializedName("TripId") var tripId: Long? = null,
) {
    fun getText(): String? = text
    /** When the message was written, in epoch seconds (null when [time] is not a number). */
    fun getTime(): Long? = time?.toLongOrNull()
}
