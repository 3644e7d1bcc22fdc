package app.model

import o7.b_2

/**
 * Wire body for a ticket message; JSON key "orderId" fills rideId.
 */
data class TicketMessageGSon(
    @b_2("id") var ticketId: Long? = null,
    @b_2("ticketType") var ticketType: Int? = null,
    @b_2("text") var text: String? = null,
    @b_2("orderId") var rideId: Long? = null,
)
