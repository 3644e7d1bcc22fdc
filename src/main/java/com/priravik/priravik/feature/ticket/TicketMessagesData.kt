/*
 * Carries ticket messages plus the rating prompt flag and its text.
 */
package com.priravik.priravik.feature.ticket

import com.priravik.priravik.struct.TicketMessage

data class TicketMessagesData(
    val messages: List<TicketMessage>,
    val rateTicket: Boolean,
    val rateTicketText: String?
)
