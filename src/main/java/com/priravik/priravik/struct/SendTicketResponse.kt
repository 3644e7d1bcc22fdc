package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Answer to a sent ticket message or rating: the ticket it went to (a new ticket gets its id here).
 */
class SendTicketResponse(
    @SerializedName("TicketId") @get:JvmName("getTicketIdValue") var ticketId: Long? = null,
) : SuccessMessageResponse() {
    fun getTicketId(): Long? = ticketId
}
