package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * The user's support tickets (CREATED_TICKETS).
 */
class TicketsResponse(
    @SerializedName("Tickets") var tickets: List<Ticket>? = null,
) : SuccessMessageResponse()
