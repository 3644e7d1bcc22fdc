/*
 * Holds a ticket footer's title, text and closed-state posting flags.
 */
package com.priravik.priravik.feature.ticket

data class TicketFooterData(
    val title: String?,
    val text: String?,
    val canPostInClosedTicket: Boolean,
    val allowBoundTrip: Boolean,
    val isTicketClosed: Boolean
)
